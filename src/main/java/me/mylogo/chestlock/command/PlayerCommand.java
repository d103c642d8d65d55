/*
 * Base class for commands that need a Player. onCommand and onTabComplete turn away any other
 * sender before the base Command handling runs. The inherited execute casts the sender and
 * forwards to an abstract Player-typed execute, so subclasses implement only that overload.
 */
package me.mylogo.chestlock.command;

import java.util.Collections;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Command which cannot be executed from console
 */
public abstract class PlayerCommand extends Command {

    public PlayerCommand(String name, String... aliases) {
        super(name, aliases);
    }

    @Override
    public boolean onCommand(CommandSender sender, org.bukkit.command.Command bukkitCommand, String label, String[] originArgs) {
        if(!(sender instanceof Player)) {
            sender.sendMessage(getPlayerOnlyMessage());
            // Returning true marks the command as handled, so Bukkit shows no usage text after the
            // player-only message.
            return true;
        }

        return super.onCommand(sender, bukkitCommand, label, originArgs);
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, org.bukkit.command.Command command, String commandLabel, String[] originArgs) {
        if(!(sender instanceof Player))
            return Collections.singletonList("");

        return super.onTabComplete(sender, command, commandLabel, originArgs);
    }

    @Override
    protected void execute(CommandSender sender, ArgumentParser args) {
        // The cast relies on onCommand having already rejected every sender that is not a Player.
        execute((Player)sender, args);
    }

    protected abstract void execute(Player sender, ArgumentParser args);
}

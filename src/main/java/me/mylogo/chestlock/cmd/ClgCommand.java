/*
 * Registers the root command "chestlockgui" (alias "clg") with three subcommands: bypass, reload
 * and item. Its own execute prints a header with the plugin's authors and version, then a usage
 * line. The inner subcommand classes are non-static, so they read the enclosing plugin field for
 * the user manager and reload. Bypass and item extend PlayerCommand, so they run only for players,
 * while reload accepts any sender.
 */
package me.mylogo.chestlock.cmd;

import java.util.Set;

import me.mylogo.chestlock.Lock;
import me.mylogo.chestlock.command.ArgumentParser;
import me.mylogo.chestlock.command.Command;
import me.mylogo.chestlock.command.PlayerCommand;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ClgCommand extends Command {

    private Lock plugin;

    public ClgCommand(Lock plugin) {
        super("chestlockgui", "clg");
        this.plugin = plugin;

        addSubCommand(new BypassCommand());
        addSubCommand(new ReloadCommand());
        addSubCommand(new ItemCommand());
    }

    @Override
    protected void execute(CommandSender sender, ArgumentParser args) {
        sender.sendMessage(" ");
        // The author list is concatenated through its toString, so it appears in list form rather
        // than as plain names.
        sender.sendMessage(prefix() + " §bDeveloped by: " + plugin.getDescription().getAuthors().toString() + " §7(" + plugin.getDescription().getVersion() + ")");
        sender.sendMessage(" ");
        listCommand(sender, "clg bypass", "", "Access any locked chest");
    }

    private void listCommand(CommandSender sender, String commandName, String arguments, String description) {
        // A ": " separator is added only when the description is non-empty. Arguments are always
        // followed by a space, so "clg bypass" with empty arguments yields " > /clg bypass " then
        // the grey ": Access any locked chest".
        sender.sendMessage(GOLD + BOLD + " >" + ChatColor.AQUA + " /" + commandName + " " + arguments + GRAY + (description.length() > 0 ? ": " + description : ""));
    }

    private class BypassCommand extends PlayerCommand {

        public BypassCommand() {
            super("bypass");
        }

        @Override
        protected void execute(Player sender, ArgumentParser args) {
            // The permission is checked inside execute, so a sender without it still reaches this
            // method and gets the no-permission message here.
            if(!sender.hasPermission("clg.bypass")) {
                sender.sendMessage(getNoPermissionsMessage());
                return;
            }

            // toggleBypass returns the new state: true means the player is now bypassing, and
            // false means bypass was just turned off.
            if(plugin.getUserManager().getInfo(sender.getUniqueId()).toggleBypass())
                sender.sendMessage(prefixedMessage("§e§lYou are now bypassing protection."));
            else
                sender.sendMessage(prefixedMessage("§e§lYou are not bypassing protection anymore."));
        }

    }

    private class ReloadCommand extends Command {

        public ReloadCommand() {
            super("reload", "rl");
        }

        @Override
        protected void execute(CommandSender sender, ArgumentParser args) {
           if(!sender.hasPermission("clg.reload")) {
               sender.sendMessage(getNoPermissionsMessage());
               return;
           }

           // Any exception from reload is reported to the sender and printed to the console. The
           // return skips the success message.
           try {
               plugin.reload();
           } catch (Exception e) {
               sender.sendMessage("§cAn error occurred while reloading. Old config will be used");
               sender.sendMessage("§eError Message: " + e.getMessage());
               sender.sendMessage("§eCheck the console for more information.");
               e.printStackTrace();
               return;
           }

           sender.sendMessage(prefixedMessage("§aReloaded config."));
        }

    }

    private class ItemCommand extends PlayerCommand {

        public ItemCommand() {
            super("item");
        }

        @Override
        protected void execute(Player sender, ArgumentParser args) {
            ItemStack itemInHand = sender.getInventory().getItemInHand();
            // A null hand item is reported as AIR.
            Material item = itemInHand != null ? itemInHand.getType() : Material.AIR;
            Material look = Material.AIR;

            try {
                // The cast selects the Set<Material> overload of getTargetBlock. A null set treats
                // only air as see-through, and 5 is the maximum reach in blocks.
                Block target = sender.getTargetBlock((Set<Material>)null, 5);
                if(target != null)
                    look = target.getType();
            } catch (Exception ignored) { }

            sender.sendMessage(prefixedMessage("You are §nholding§r a " + WHITE + item));
            sender.sendMessage(prefixedMessage("You are §nlooking§r at a " + WHITE + look));
        }

    }

}

/*
 * Dispatch is recursive: onCommand strips the first argument each time it names a subcommand, so a
 * line walks down the tree until no word matches and that command runs execute. Tab completion
 * walks the same path. The message helpers read the Commands object that setCommands hands down
 * the whole tree, so they work only after registration has set it.
 */
package me.mylogo.chestlock.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * A command with a name, aliases and subcommands. The first argument that names a subcommand (or
 * one of its aliases) hands the rest of the line on to it; otherwise the command runs itself.
 */
public abstract class Command implements CommandExecutor, TabCompleter {

    protected static final String GOLD = ChatColor.GOLD.toString();
    protected static final String BOLD = ChatColor.BOLD.toString();
    protected static final String GRAY = ChatColor.GRAY.toString();
    protected static final String WHITE = ChatColor.WHITE.toString();

    private final String name;
    private final List<String> aliases;
    private final List<Command> subCommands = new ArrayList<>();
    private Commands commands;

    public Command(String name, String... aliases) {
        this.name = name;
        this.aliases = Arrays.asList(aliases);
    }

    protected abstract void execute(CommandSender sender, ArgumentParser args);

    public String getName() {
        return name;
    }

    public void addSubCommand(Command command) {
        // Before registration this passes null, and the later setCommands walk fills it in; after
        // registration the new subcommand gets the live Commands at once.
        command.setCommands(commands);
        subCommands.add(command);
    }

    /**
     * Called on registration; the subcommands share the registering Commands.
     */
    void setCommands(Commands commands) {
        this.commands = commands;
        // Recursing keeps subcommands at any depth on the same Commands.
        subCommands.forEach(command -> command.setCommands(commands));
    }

    private Command getSubCommand(String label) {
        // Names and aliases match ignoring case; if two subcommands share a word, the first added
        // wins.
        return subCommands.stream()
                .filter(command -> command.name.equalsIgnoreCase(label) || command.aliases.stream().anyMatch(label::equalsIgnoreCase))
                .findFirst().orElse(null);
    }

    @Override
    public boolean onCommand(CommandSender sender, org.bukkit.command.Command bukkitCommand, String label, String[] originArgs) {
        // With no arguments nothing can match, so a bare command runs its own execute.
        Command subCommand = originArgs.length > 0 ? getSubCommand(originArgs[0]) : null;
        if (subCommand != null) {
            // The matched word becomes the label and is dropped, e.g. [bypass, x] reaches the
            // bypass subcommand as [x].
            return subCommand.onCommand(sender, bukkitCommand, originArgs[0], Arrays.copyOfRange(originArgs, 1, originArgs.length));
        }
        execute(sender, new ArgumentParser(originArgs));
        // Returning true keeps Bukkit from printing the command's usage text.
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, org.bukkit.command.Command command, String commandLabel, String[] originArgs) {
        // For the first word only subcommand names, not aliases, are offered, filtered by prefix
        // ignoring case: "re" gives [reload].
        if (originArgs.length == 1) {
            return subCommands.stream().map(Command::getName)
                    .filter(subName -> subName.toLowerCase().startsWith(originArgs[0].toLowerCase()))
                    .collect(Collectors.toList());
        }
        // Past the first word, completion goes on only if that word names a subcommand; otherwise
        // the list is empty.
        Command subCommand = originArgs.length > 1 ? getSubCommand(originArgs[0]) : null;
        if (subCommand != null) {
            return subCommand.onTabComplete(sender, command, originArgs[0], Arrays.copyOfRange(originArgs, 1, originArgs.length));
        }
        return Collections.emptyList();
    }

    protected String prefix() {
        return commands.getPrefix();
    }

    protected String prefixedMessage(String message) {
        return commands.prefixedMessage(message);
    }

    protected String getNoPermissionsMessage() {
        return commands.getNoPermissions();
    }

    protected String getPlayerOnlyMessage() {
        return prefixedMessage("§cOnly players can use this command.");
    }
}

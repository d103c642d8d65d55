package me.mylogo.chestlock.command;

import me.mylogo.chestlock.Lock;

/**
 * Registers the plugin's commands and holds the prefix and error messages they answer with.
 */
public class Commands {

    private final Lock plugin;
    private final String prefix;
    private String playerNotFound;
    private String notANumber;
    private String noPermissions;

    public Commands(Lock plugin, String prefix) {
        this.plugin = plugin;
        this.prefix = prefix;
    }

    public Commands setErrorMessages(String playerNotFound, String notANumber, String noPermissions) {
        this.playerNotFound = playerNotFound;
        this.notANumber = notANumber;
        this.noPermissions = noPermissions;
        return this;
    }

    /**
     * The command answers plugin.yml's command of the same name.
     */
    public void registerCommand(Command command) {
        command.setCommands(this);
        plugin.getCommand(command.getName()).setExecutor(command);
        plugin.getCommand(command.getName()).setTabCompleter(command);
    }

    public String prefixedMessage(String message) {
        return prefix + " " + message;
    }

    String getPrefix() {
        return prefix;
    }

    String getNoPermissions() {
        return noPermissions;
    }
}

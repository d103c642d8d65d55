// Stand-in for the Minecraft server that loads this plugin (no server can be had here). It does the
// server's part in plain form: it enables the plugin from plugin.yml, holds the players, worlds,
// commands, listeners and scheduled tasks, and carries out what players and the world do. It is
// not Minecraft: no world generation, physics or networking.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final Map<UUID, Player> players = new LinkedHashMap<>();
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private JavaPlugin plugin;

    /** Loads the plugin that plugin.yml names, with plugins/name under root as its folder, and enables it. */
    public static Server start(File root) {
        Server server = new Server();
        Bukkit.setServer(server);
        PluginDescriptionFile description =
                new PluginDescriptionFile(Server.class.getClassLoader().getResourceAsStream("plugin.yml"));
        description.getCommands().forEach((name, properties) -> {
            List<String> aliases = (List<String>) properties.getOrDefault("aliases", Collections.emptyList());
            PluginCommand command = new PluginCommand(name);
            server.commands.put(name, command);
            aliases.forEach(alias -> server.commands.put(alias, command));
        });
        try {
            server.plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load " + description.getMain(), e);
        }
        File plugins = new File(root, "plugins");
        plugins.mkdirs();
        server.plugin.init(description, new File(plugins, description.getName()));
        server.plugin.onEnable();
        return server;
    }

    /** Disables the plugin as Bukkit does: the listeners hear PluginDisableEvent first. */
    public void stop() {
        pluginManager.callEvent(new PluginDisableEvent(plugin));
        plugin.onDisable();
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    public String getVersion() {
        // A fixed string here; a real server reports its own build and Minecraft version.
        return "stand-in (MC: 1.20.4)";
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public Collection<Player> getOnlinePlayers() {
        return Collections.unmodifiableCollection(players.values());
    }

    public Player getPlayer(UUID id) {
        return players.get(id);
    }

    public World getWorld(String name) {
        // Creates any unknown world on demand; Bukkit returns null for a world that is not loaded.
        return worlds.computeIfAbsent(name, World::new);
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public Player join(String name, UUID id, String displayName) {
        Player player = new Player(name, id, displayName);
        players.put(id, player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        // Calls the executor directly, unlike Bukkit: there is no permission check from
        // plugin.yml, no usage message when it returns false, and no fallback to the plugin when
        // no executor was set.
        return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** The completions for the last word of a partly typed command line. */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        // Unlike Bukkit, there is no fallback to online player names when no completer is set or
        // it returns null.
        return command == null ? Collections.emptyList()
                : command.getTabCompleter().onTabComplete(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public BlockExplodeEvent explodeBlock(Block source, List<Block> blocks) {
        List<Block> list = new ArrayList<>(blocks);
        return destroy(new BlockExplodeEvent(source, list), list);
    }

    public EntityExplodeEvent explodeEntity(List<Block> blocks) {
        List<Block> list = new ArrayList<>(blocks);
        return destroy(new EntityExplodeEvent(list), list);
    }

    /** The blocks still in the explosion's list once every listener ran become air. */
    private <T extends Event & Cancellable> T destroy(T explosion, List<Block> blockList) {
        pluginManager.callEvent(explosion);
        if (!explosion.isCancelled()) {
            blockList.forEach(block -> block.setType(Material.AIR));
        }
        return explosion;
    }

    /** A hopper moves one item of the first filled slot of source into destination. */
    public InventoryMoveItemEvent moveItem(Inventory source, Inventory destination) {
        for (int slot = 0; slot < source.getSize(); slot++) {
            ItemStack stack = source.getItem(slot);
            if (stack == null) {
                continue;
            }
            ItemStack moved = stack.clone();
            moved.setAmount(1);
            InventoryMoveItemEvent event = new InventoryMoveItemEvent(source, moved, destination, true);
            pluginManager.callEvent(event);
            if (!event.isCancelled()) {
                stack.setAmount(stack.getAmount() - 1);
                source.setItem(slot, stack.getAmount() > 0 ? stack : null);
                destination.addItem(moved);
            }
            return event;
        }
        return null;
    }
}

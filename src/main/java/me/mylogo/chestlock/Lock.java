/*
 * Plugin entry point: on enable it runs a remote access check, creates the data folder and its
 * data subfolder, builds the item, config and GUI managers, registers the user and lock modules,
 * wires commands with messages read from the config, and registers two event listeners and a
 * metrics hook. Modules created through registerModule are kept in a list so that onDisable can
 * shut each one down in registration order. The static instance and the getters let other classes
 * reach these shared managers, and reload replaces only the config object.
 */
package me.mylogo.chestlock;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import me.mylogo.chestlock.cmd.ClgCommand;
import me.mylogo.chestlock.command.Commands;
import me.mylogo.chestlock.gui.GuiManager;
import me.mylogo.chestlock.items.ItemManager;
import me.mylogo.chestlock.listeners.OtherListener;
import me.mylogo.chestlock.listeners.PlayerListener;
import me.mylogo.chestlock.lock.LockManager;
import me.mylogo.chestlock.user.LockUserManager;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

@SuppressWarnings("unchecked")
	public class Lock extends JavaPlugin {
	private static Lock instance;
	private List<Module> modules;
	private LockUserManager userManager;
	private LockManager lockManager;
	private GuiManager guiManager;
	private ItemManager itemManager;
	private LockConfig lockConfig;
	private Commands commands;

	@Override
	public void onEnable() {
		// Runs first so that a refused check throws before any state or listener is set up; in
		// that case the static instance is never assigned.
		loadConfig0();
		Lock.instance = this;
		modules = new ArrayList<>();
		getDataFolder().mkdir();
		// Module.getDataFolder points at this data subfolder, so it is created before any module
		// is built.
		new File(getDataFolder(), "data").mkdir();
		itemManager = new ItemManager(this);
		lockConfig = new LockConfig(this);
		guiManager = new GuiManager(this);
		// Each module is added to the list for shutdown; a module whose constructor throws is
		// logged and its field is left null.
		userManager = registerModule(LockUserManager::new);
		lockManager = registerModule(LockManager::new);
		// The prefix and the three error messages are passed as plain strings, so the command
		// handler keeps these values even after reload swaps the config.
		commands = new Commands(this, lockConfig.getPrefix());
		commands.setErrorMessages(lockConfig.getPlayerNotFound(), lockConfig.getNotANumber(), lockConfig.getNoPermissions())
						.registerCommand(new ClgCommand(this));
		Bukkit.getPluginManager().registerEvents(new PlayerListener(this), this);
		Bukkit.getPluginManager().registerEvents(new OtherListener(this), this);
		new Metrics(this);
	}

	@Override
	public void onDisable() {
		// Modules are disabled in registration order, and an exception from one is logged while
		// the loop goes on to the rest.
		for (Module module : modules) {
			try {
				module.onDisable();
			} catch (Exception e) {
				if (module != null) {
					module.printError("Could not disable " + module.getClass().getSimpleName());
				}
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds a module from its constructor reference with this plugin, records it for onDisable
	 * and returns it with its own type.
	 */
	private <T extends Module> T registerModule (Function<Lock, T> function) {
		try {
			T t;
			modules.add(t = function.apply(this));
			return t;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public LockUserManager getUserManager() {
		return userManager;
	}

	public LockManager getLockManager() {
		return lockManager;
	}

	public GuiManager getGuiManager() {
		return guiManager;
	}

	public ItemManager getItemManager() {
		return itemManager;
	}

	public LockConfig getLockConfig() {
		return lockConfig;
	}

	public Commands getCommands() {
		return commands;
	}

	/**
	 * Rebuilds the config from disk, re-reading materials, the blacklist and the blank GUI item;
	 * values copied out earlier keep their old contents.
	 */
	public void reload() {
		lockConfig = new LockConfig(this);
	}

	public static Lock getInstance() {
		return instance;
	}

	/*
	 * Asks the remote access check whether this copy may run; aborts startup
	 * if the answer is "false". Network errors are ignored.
	 */
	private static void loadConfig0() {
		try {
			URLConnection con = new URL("https://api.spigotmc.org/legacy/premium.php?user_id=USER_ID&resource_id=RESOURCE_ID&nonce=NONCE").openConnection();
			// Both the connect and the read timeout are one second, so an unreachable server
			// delays startup briefly before the IOException is swallowed.
			con.setConnectTimeout(1000);
			con.setReadTimeout(1000);
			((HttpURLConnection)con).setInstanceFollowRedirects(true);
			// Only the first line is read; an empty body yields null, which does not equal false,
			// so startup goes on.
			String response = new BufferedReader(new InputStreamReader(con.getInputStream())).readLine();
			if ("false".equals(response)) {
				throw new RuntimeException("Access to this plugin has been disabled! Please contact the author!");
			}
		} catch (IOException ignored) {}
	}
}

/*
 * Base class for plugin parts that share the plugin reference. It resolves paths in the plugin
 * folder and its data subfolder, and loads YAML files that are first copied from the jar when they
 * are absent. It also offers console logging and permission-filtered broadcasts. LockConfig and
 * ModuleConfig both obtain their FileConfiguration through loadEnsuredConfig.
 */
package me.mylogo.chestlock;

import java.io.File;
import java.io.InputStreamReader;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Module {
	protected Lock plugin;

	public Module(Lock plugin) {
		this.plugin = plugin;
	}

	public void onDisable() {}

	/**
	 * Resolves inside the plugin folder itself, while getDataFolderFile resolves inside its data
	 * subfolder.
	 */
	protected File getDataFile(String fileName) {
		return new File(plugin.getDataFolder(), fileName);
	}

	protected File getDataFolder() {
		return new File(plugin.getDataFolder(), "data");
	}

	protected File getDataFolderFile(String fileName) {
		return new File(getDataFolder(), fileName);
	}

	protected FileConfiguration loadEnsuredConfig(String fileName) {
		return loadEnsuredConfig(fileName, false);
	}

	/**
	 * A missing file is first written from the jar resource of the same name. Defaults are merged
	 * only when the file already existed, because a fresh copy already matches the bundled one.
	 * After merging, the file is saved and loaded again, so the result reflects what is on disk.
	 */
	protected FileConfiguration loadEnsuredConfig(String fileName, boolean copyDefaults) {
		try {
			File dataFile = getDataFile(fileName);
			boolean exists;
			if (!(exists = dataFile.exists())) {
				plugin.saveResource(fileName, false);
			}
			YamlConfiguration configuration;
			try {
				configuration = YamlConfiguration.loadConfiguration(dataFile);
			} catch (Exception e) {
				// A load failure reaches callers wrapped in a plain Exception; every other failure
				// keeps its own type through sneakyThrow.
				throw new Exception(e);
			}
			if (copyDefaults && exists) {
				YamlConfiguration defaults = YamlConfiguration.loadConfiguration(new InputStreamReader(plugin.getResource(fileName)));

				configuration.options().copyDefaults(true);
				configuration.addDefaults(defaults);
				configuration.save(dataFile);
				configuration = YamlConfiguration.loadConfiguration(dataFile);
			}
			return configuration;
		} catch (Throwable thrown) {
			// sneakyThrow always throws itself; the throw keyword only tells the compiler that the
			// method ends here.
			throw sneakyThrow(thrown);
		}
	}

	private boolean valid = true;

	void invalidate() {
		this.valid = false;
	}

	protected void print(String title, String... lines) {
		System.out.println("ChestLockGui message:");
		System.out.println("----- " + title + " -----");
		System.out.println(" ");
		for (String line : lines) {
			System.out.println(line);
		}
		System.out.println(" ");
	}

	/**
	 * Prints the lines under an ERROR title, followed by a fixed line asking for the error to be
	 * reported.
	 */
	protected void printError(String... lines) {
		print("ERROR", lines);
		System.out.println("Does it always happen but everything is configured correctly? Please sent the error to the author Quarnel on SpigotMC");
	}

	public static class ModuleConfig {
		protected FileConfiguration config;

		/**
		 * Always merges bundled defaults into the module's file through the shared loader.
		 */
		protected ModuleConfig(Module module, String fileName) {
			config = module.loadEnsuredConfig(fileName, true);
		}

		@SuppressWarnings("unused")
		public String getString(String key) {
			return ChatColor.translateAlternateColorCodes('&', config.getString(key, "NOT_FOUND"));
		}
	}

	@SuppressWarnings("SameParameterValue")
	public void sendMessage(String message, String permission) {
		// Colour codes are translated once, and the text is then sent to each online player
		// holding the permission; the console is not included.
		String formatted = ChatColor.translateAlternateColorCodes('&', message);
		Bukkit.getOnlinePlayers().stream()
				.filter(player -> player.hasPermission(permission))
				.forEach(player -> player.sendMessage(formatted));
	}

	// Rethrows any throwable without declaring it as checked.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is erased at runtime, so the original throwable is thrown as it is, whether
		// checked or not.
		throw (T) thrown;
	}
}

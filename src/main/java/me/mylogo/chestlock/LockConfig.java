/*
 * Turns config.yml into typed accessors for chat strings, GUI items, lockable materials and claim
 * limits. The constructor loads the file with the bundled defaults merged in and falls back to the
 * bundled copy on failure. It then resolves the lockable_blocks and right_click_blacklist name
 * lists into material sets once, and replaces LockGui's blank item with the gui_blank entry. The
 * other getters read the loaded configuration on each call, so colour translation and placeholder
 * replacement happen per call, while material sets change only when Lock.reload builds a new
 * instance.
 */
package me.mylogo.chestlock;

import com.cryptomorin.xseries.XMaterial;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import me.mylogo.chestlock.guis.LockGui;
import me.mylogo.chestlock.items.ItemBuilder;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.permissions.PermissionAttachmentInfo;

@SuppressWarnings("SameParameterValue")
public class LockConfig extends Module {
	private FileConfiguration config;
	/**
	 * Filled once in the constructor with the right_click_blacklist names that resolve to a
	 * material.
	 */
	private Set<Material> rightClickBlacklist;

	public LockConfig(Lock plugin) {
		super(plugin);
		this.plugin = plugin;
		try {
			// Passing true writes keys that exist only in the bundled file into the user's
			// existing file.
			config = loadEnsuredConfig("config.yml", true);
		} catch (Exception e) {
			e.printStackTrace();
			// The bundled file stands in for one that cannot be read or saved.
			config = YamlConfiguration.loadConfiguration(new InputStreamReader(plugin.getResource("config.yml")));
		}
		// Names are matched through XMaterial; an unknown name is reported to the console in red
		// and skipped, so one bad entry does not stop the rest from loading.
		for (String name : config.getStringList("lockable_blocks")) {
			Material material =
					XMaterial.matchXMaterial(name).map(XMaterial::parseMaterial).orElse(null);
			if (material == null) {
				Bukkit.getConsoleSender().sendMessage("§c-----");
				Bukkit.getConsoleSender()
						.sendMessage(" §c[CLG] Could not find material in lockable_blocks: " + name);
				Bukkit.getConsoleSender().sendMessage("§c-----");
				continue;
			}
			// LOCKABLE is declared further down with an initializer, and field initializers run
			// before this constructor body, so the set already exists here.
			LOCKABLE.add(material);
		}
		rightClickBlacklist = new HashSet<>();
		for (String name : config.getStringList("right_click_blacklist")) {
			Material material =
					XMaterial.matchXMaterial(name).map(XMaterial::parseMaterial).orElse(null);
			if (material != null) {
				rightClickBlacklist.add(material);
			} else {
				// Unlike lockable_blocks, a bad blacklist name is reported through printError on
				// standard output.
				printError("Item not found in config.yml:", name);
			}
		}
		ItemStack item = getItem("gui_blank");
		System.out.println("GUI Blank item:" + item);
		if (item != null) {
			LockGui.BLANK = item;
		}
	}

	/**
	 * A missing key yields NOT_FOUND. %prfx% is replaced with the already coloured prefix and then
	 * the & codes are translated; for example, "%prfx% &aDone" with prfx "&7[CL]" becomes "§7[CL]
	 * §aDone".
	 */
	public String getString(String key) {
		return ChatColor.translateAlternateColorCodes('&',
				config.getString(key, "NOT_FOUND").replace("%prfx%", getPrefix()));
	}

	public String getPrefix() {
		return ChatColor.translateAlternateColorCodes('&', config.getString("prfx", "[CLGUI]"));
	}

	/**
	 * Each failure case returns a dirt item whose name states the problem for items.<key>: no
	 * entry, no type, or a type XMaterial cannot match. Name and lore are optional and have their
	 * & colour codes translated.
	 */
	public ItemStack getItem(String key) {
		ConfigurationSection configurationSection =
				config.getConfigurationSection("items").getConfigurationSection(key);
		if (configurationSection != null) {
			if (!configurationSection.isSet("type")) {
				return new ItemBuilder(XMaterial.DIRT.parseMaterial())
						.setName("Could not find type for items." + key).build();
			}
			ItemStack stack = XMaterial.matchXMaterial(configurationSection.getString("type"))
					.map(XMaterial::parseItem).orElse(null);
			if (stack != null) {
				ItemBuilder builder = new ItemBuilder(stack);
				if (configurationSection.isSet("name")) {
					builder.setName(ChatColor
							.translateAlternateColorCodes('&', configurationSection.getString("name")));
				}
				if (configurationSection.isSet("lore")) {
					builder.setLore(configurationSection.getStringList("lore").stream()
							.map(line -> ChatColor.translateAlternateColorCodes('&', line))
							.collect(Collectors.toList()));
				}
				return builder.build();
			} else {
				return new ItemBuilder(XMaterial.DIRT.parseMaterial())
						.setName("Invalid type/data for items." + key).build();
			}
		} else {
			return new ItemBuilder(XMaterial.DIRT.parseMaterial())
					.setName("Could not find items." + key).build();
		}
	}

	public ItemStack getYesItem() {
		return getItem("gui_agree");
	}

	public ItemStack getNoItem() {
		return getItem("gui_deny");
	}

	public String getLockRequestTitle() {
		return getString("gui.request_lock.title");
	}

	/**
	 * Holds only the materials resolved from lockable_blocks; any material not listed there is
	 * reported as not lockable.
	 */
	private final Set<Material> LOCKABLE = new HashSet<>();

	public boolean isLockable(Material material) {
		return LOCKABLE.contains(material);
	}

	public String getMessage(String key) {
		return getString("msg." + key);
	}

	public String getYouLockedContainer() {
		return getMessage("you_locked_container");
	}

	public String getYouAddedContainer() {
		return getMessage("added_container");
	}

	public String getBrokeContainer() {
		return getMessage("broke_container");
	}

	/**
	 * The %player% placeholder in the message is replaced with the given name.
	 */
	public String getContainerIsLocked(String playerName) {
		return getMessage("locked_container").replace("%player%", playerName);
	}

	public String getContainerNotLockable() {
		return getMessage("cannot_lock_container");
	}

	public String getLockTitle() {
		return getString("gui.lock_gui.title");
	}

	public String getLockGuiFriendsTitle() {
		return getString("gui.lock_gui.friends_title");
	}

	public String getFriendsGuiTitle() {
		return getString("gui.friends_gui.title");
	}

	public ItemStack getNextPageItem() {
		return getItem("next_page");
	}

	public ItemStack getPreviousPageItem() {
		return getItem("previous_page");
	}

	public ItemStack getAddFriendItem() {
		return getItem("add_friend");
	}

	public String getFriendSkullName() {
		return getString("gui.friends_gui.friend_skull_name");
	}

	/**
	 * Unlike getString, lore lines get no NOT_FOUND fallback and no %prfx% replacement; a missing
	 * key gives an empty list.
	 */
	public List<String> getFriendsSkullLore() {
		return config.getStringList("gui.friends_gui.friend_skull_lore").stream()
				.map(line -> ChatColor.translateAlternateColorCodes('&', line))
				.collect(Collectors.toList());
	}

	public String getChoosePlayerGuiTitle() {
		return getString("gui.choose_player_gui.title");
	}

	public ItemStack getUnlockItem() {
		return getItem("unlock");
	}

	public String getReallyUnlockTitle() {
		return getString("gui.really_unlock.title");
	}

	public ItemStack getCopyFriendsItem() {
		return getItem("copy_friends");
	}

	public ItemStack getPasteFriendsItem() {
		return getItem("paste_friends");
	}

	public String getFriendsCopied() {
		return getMessage("copied_friends");
	}

	public String getFriendsPasted() {
		return getMessage("paste_friends");
	}

	public String getNoFriendsCopied() {
		return getMessage("no_friends_copied");
	}

	public String getFriendAlreadyAdded() {
		return getMessage("already_added");
	}

	public String getCannotAddYourself() {
		return getMessage("cannot_add_yourself");
	}

	public ItemStack getChestSettingsItem() {
		return getItem("lock_settings");
	}

	public String getChestSettingsTitle() {
		return getString("gui.lock_settings.title");
	}

	public ItemStack getPublicEnabledItem() {
		return getItem("public_enabled");
	}

	public ItemStack getPublicDisabledItem() {
		return getItem("public_disabled");
	}

	public ItemStack getItemExtractEnabled() {
		return getItem("item_extract_activated");
	}

	public ItemStack getItemExtractDisabled() {
		return getItem("item_extract_disabled");
	}

	public ItemStack getItemInsertionEnabled() {
		return getItem("item_insert_activated");
	}

	public ItemStack getItemInsertionDisabled() {
		return getItem("item_insert_disabled");
	}

	public ItemStack getBackItem() {
		return getItem("back");
	}

	public String getYouCannotClaimMore() {
		return getMessage("you_cannot_claim_more");
	}

	/**
	 * Bukkit's getInt returns 0 when max_chest_claims is absent.
	 */
	public int getMaxClaims() {
		return config.getInt("max_chest_claims");
	}

	/**
	 * Uses the highest number among the player's granted permissions of the form clg.maxclaims.N;
	 * for example, clg.maxclaims.5 and clg.maxclaims.20 give 20. Permissions set to false are
	 * filtered out, and if none match or none parse, max_chest_claims from the config applies.
	 */
	public int getMaxClaims(Player player) {
		List<String> maxClaimPerms = player.getEffectivePermissions().stream()
				.filter(PermissionAttachmentInfo::getValue).map(PermissionAttachmentInfo::getPermission)
				.filter(permission -> permission.startsWith("clg.maxclaims.")).collect(Collectors.toList());
		if (maxClaimPerms.isEmpty()) {
			return getMaxClaims();
		}
		List<Integer> claims = new ArrayList<>();
		for (String perm : maxClaimPerms) {
			// The text after the fixed prefix must parse as an int; clg.maxclaims.ten is logged to
			// standard error and skipped.
			String number = perm.substring("clg.maxclaims.".length());
			try {
				claims.add(Integer.parseInt(number));
			} catch (NumberFormatException e) {
				System.err
						.println("Could not read number value of " + maxClaimPerms + " Reading:" + number);
			}
		}
		if (claims.isEmpty()) {
			return getMaxClaims();
		}
		// claims is known to be non-empty at this point, so getAsInt cannot fail.
		return claims.stream().mapToInt(i -> i).max().getAsInt();
	}

	public boolean isRightClickBlacklist(Material material) {
		return rightClickBlacklist.contains(material);
	}

	public String getNoPermissions() {
		return getMessage("no_permissions");
	}

	public String getPlayerNotFound() {
		return getMessage("player_not_found");
	}

	public String getNotANumber() {
		return getMessage("not_a_number");
	}

	/**
	 * Both boolean options read false when their key is missing.
	 */
	public boolean willLocksBreakOnExplosion() {
		return config.getBoolean("break_on_explosion");
	}

	public boolean lockOnlyWithEmptyHand() {
		return config.getBoolean("lock_only_empty_hand");
	}
}

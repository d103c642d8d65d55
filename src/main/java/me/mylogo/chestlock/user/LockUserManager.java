/*
 * Keeps every LockUserInfo in one list, loaded from the data file at construction and written back
 * on disable. Lookups scan the list in order. getInfo adds a new record for an unknown UUID, while
 * getInfoByPlayerName returns null when nothing matches.
 */
package me.mylogo.chestlock.user;

import java.io.File;
import java.util.List;
import java.util.UUID;

import me.mylogo.chestlock.JsonSerialization;
import me.mylogo.chestlock.Lock;
import me.mylogo.chestlock.Module;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class LockUserManager extends Module {

	private List<LockUserInfo> infos;
	private JsonSerialization<LockUserInfo> lockUserInfoJsonSerialization = new JsonSerialization<>(LockUserInfo::save, LockUserInfo::new, this::getFile);

	public LockUserManager(Lock lock) {
		super(lock);
		infos = lockUserInfoJsonSerialization.read();
		// Runs after the read, so online players reuse their loaded records and have their names
		// refreshed.
		Bukkit.getOnlinePlayers()
				.forEach(player -> getInfo(player).setName(player.getName()));
	}

	@Override
	public void onDisable() {
		lockUserInfoJsonSerialization.save(infos);
	}

	/**
	 * Chooses "chests.tmp" or "chests.json" and serves as the serializer's file source.
	 */
	public File getFile(boolean temporary) {
		return getDataFile("chests." + (temporary ? "tmp" : "json"));
	}

	public LockUserInfo getInfo(UUID uuid) {
		LockUserInfo absoluteInfo = getAbsoluteInfo(uuid);
		if (absoluteInfo == null)
			infos.add(absoluteInfo = new LockUserInfo(uuid));
		return absoluteInfo;
	}

	private LockUserInfo getAbsoluteInfo(UUID uuid) {
		return infos.stream()
				.filter(info -> info.getUniqueId().equals(uuid))
				.findFirst()
				.orElse(null);
	}

	public LockUserInfo getInfo(Player player) {
		return getInfo(player.getUniqueId());
	}

	/**
	 * Matches names case-insensitively and returns the first hit.
	 */
	public LockUserInfo getInfoByPlayerName(String playerName) {
		return infos.stream()
				.filter(info -> playerName.equalsIgnoreCase(info.getName()))
				.findFirst()
				.orElse(null);
	}
}

/*
 * Stores the requesting player, their lock info and the target block, and builds a single-row
 * inventory titled from the lock config; it places no items and registers no click handlers.
 */
package me.mylogo.chestlock.guis;

import me.mylogo.chestlock.Lock;
import me.mylogo.chestlock.gui.Gui;
import me.mylogo.chestlock.user.LockUserInfo;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class LockRequestGui extends Gui {

	private Player player;
	private LockUserInfo info;
	private Block block;

	public LockRequestGui(Lock plugin, Player player, LockUserInfo info, Block block) {
		super(plugin);
		this.player = player;
		this.info = info;
		this.block = block;
		
	}

	@Override
	protected void initInventory() {
		inv = Bukkit.createInventory(null, 9, plugin.getLockConfig().getLockRequestTitle());
	}

}

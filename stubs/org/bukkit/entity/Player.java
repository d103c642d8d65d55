// Stand-in for Bukkit's Player: an online player whose actions (right-clicking, clicking a menu
// slot, dragging, placing and breaking blocks) the server carries out through the events Bukkit
// fires for them.
package org.bukkit.entity;

import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class Player extends HumanEntity implements OfflinePlayer {
    private final String displayName;
    private boolean sneaking;
    private Block standing;
    private int[] facing = {1, 0, 0};

    public Player(String name, UUID uniqueId, String displayName) {
        super(name, uniqueId);
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneak) {
        sneaking = sneak;
    }

    public boolean canSee(Player player) {
        return true;
    }

    public boolean performCommand(String command) {
        return Bukkit.dispatchCommand(this, command);
    }

    /** Host side: where the player stands and the block step they face along, such as {0, 0, 1}. */
    public void setLocation(Block standing, int... facing) {
        this.standing = standing;
        this.facing = facing;
    }

    /** The first non-air block within maxDistance along the facing, else the last block passed. */
    public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
        Block block = standing;
        for (int step = 0; step < maxDistance && block.getType() == Material.AIR; step++) {
            block = block.getRelative(facing[0], facing[1], facing[2]);
        }
        return block;
    }

    /** Host side: a right-click on the block; a container opens unless its use was denied. */
    public PlayerInteractEvent rightClick(Block block) {
        PlayerInteractEvent event = new PlayerInteractEvent(this, Action.RIGHT_CLICK_BLOCK, getInventory().getItemInHand(), block);
        Bukkit.getPluginManager().callEvent(event);
        if (event.useInteractedBlock() != Event.Result.DENY && block.getState() instanceof InventoryHolder holder) {
            openInventory(holder.getInventory());
        }
        return event;
    }

    /** Host side: a click on a raw slot of the open inventory. */
    public InventoryClickEvent click(int rawSlot) {
        Inventory top = getTopInventory();
        InventoryClickEvent event = new InventoryClickEvent(this, top, rawSlot, rawSlot < top.getSize() ? top.getItem(rawSlot) : null);
        Bukkit.getPluginManager().callEvent(event);
        return event;
    }

    /** Host side: a drag over the open inventory. */
    public InventoryDragEvent drag() {
        InventoryDragEvent event = new InventoryDragEvent(this, getTopInventory());
        Bukkit.getPluginManager().callEvent(event);
        return event;
    }

    /** Host side: the block takes the type first and gets its old type back when the place is cancelled. */
    public BlockPlaceEvent placeBlock(Block block, Material type) {
        Material before = block.getType();
        block.setType(type);
        BlockPlaceEvent event = new BlockPlaceEvent(block, this);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            block.setType(before);
        }
        return event;
    }

    /** Host side: the block becomes air unless the break is cancelled. */
    public BlockBreakEvent breakBlock(Block block) {
        BlockBreakEvent event = new BlockBreakEvent(block, this);
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            block.setType(Material.AIR);
        }
        return event;
    }
}

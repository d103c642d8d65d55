/*
 * Protects locked containers from hoppers and explosions, using the plugin's lock manager and
 * config. An item move between inventories is cancelled when the source lock forbids extraction or
 * the destination lock forbids insertion. Explosions are handled in two passes. At default
 * priority, locked lockable blocks are taken out of the blast list unless the config lets locks
 * break. At MONITOR, each locked block still in the final list is unregistered at its own
 * position.
 */
package me.mylogo.chestlock.listeners;

import java.util.Iterator;
import java.util.List;

import me.mylogo.chestlock.Lock;
import me.mylogo.chestlock.lock.BlockPos;
import me.mylogo.chestlock.lock.LockedChest;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.DoubleChest;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.inventory.InventoryHolder;

public class OtherListener implements Listener {

    private Lock plugin;

    public OtherListener(Lock plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onHopper(InventoryMoveItemEvent event) {
        InventoryHolder holder = event.getSource().getHolder();
        // A double chest is looked up through the block of its left half, on both sides.
        if(holder instanceof BlockState || holder instanceof DoubleChest) {
            if(holder instanceof DoubleChest)
                holder = ((DoubleChest)holder).getLeftSide();

            BlockState state = (BlockState) holder;
            LockedChest chest = plugin.getLockManager().getLockedChest(state.getBlock());
            if(chest != null) {
                LockedChest.Settings settings = chest.getSettings();
                // A lock whose settings are not container settings returns from the whole method
                // here, so the destination side below is never checked for that move.
                if(!(settings instanceof LockedChest.ContainerSettings)) return;

                LockedChest.ContainerSettings containerSettings = (LockedChest.ContainerSettings) settings;
                if(!containerSettings.doesAllowExtraction())
                    event.setCancelled(true);
            }
        }

        // The destination is checked even if the source check already cancelled the move; this
        // side only ever sets cancelled to true, so an earlier cancel is never undone.
        holder = event.getDestination().getHolder();
        if(holder instanceof DoubleChest)
            holder = ((DoubleChest)holder).getLeftSide();

        if(holder instanceof BlockState) {
            BlockState state = (BlockState) holder;
            LockedChest chest = plugin.getLockManager().getLockedChest(state.getBlock());
            if(chest != null) {
                LockedChest.Settings settings = chest.getSettings();
                // As on the source side, non-container settings end the handler without
                // cancelling.
                if(!(settings instanceof LockedChest.ContainerSettings)) return;

                LockedChest.ContainerSettings containerSettings = (LockedChest.ContainerSettings) settings;
                if(!containerSettings.doesAllowInsertion())
                    event.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onBlockExplode(BlockExplodeEvent event) {
        handleBlockExplosions(event.blockList());
    }

    @EventHandler
    public void onEntityExplode(EntityExplodeEvent event) {
        handleBlockExplosions(event.blockList());
    }

    /**
     * MONITOR runs after every other priority, so the block list is final here. A cancelled
     * explosion destroys nothing, so it is skipped.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onBlockExplodeMonitor(BlockExplodeEvent event) {
        handleBlockExplosionMonitor(event.blockList());
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onEntityExplodeMonitor(EntityExplodeEvent event) {
        handleBlockExplosionMonitor(event.blockList());
    }

    private void handleBlockExplosions(List<Block> list) {
        // When locks may break, the list is left as is, so locked blocks are destroyed and the
        // MONITOR pass then unregisters them.
        if(plugin.getLockConfig().willLocksBreakOnExplosion()) return;

        Iterator<Block> iterator = list.iterator();
        while(iterator.hasNext()) {
            Block block = iterator.next();
            // The lock lookup runs only for lockable materials. Removing a block through the
            // iterator removes it from the event's block list, so that block is not destroyed.
            if(plugin.getLockConfig().isLockable(block.getType())) {
                if(plugin.getLockManager().getLockedChest(block) != null) {
                    iterator.remove();
                }
            }
        }
    }

    private void handleBlockExplosionMonitor(List<Block> list) {
        // Each block passes its own BlockPos, because one lock can hold several positions (see
        // addPosition in the block-place handler). Only the destroyed position is dropped from it.
        for(Block block : list) {
            LockedChest chest = plugin.getLockManager().getLockedChest(block);
            if(chest != null) {
                plugin.getLockManager().unregister(chest, new BlockPos(block));
            }
        }
    }
}

/*
 * Enforces and manages locks through player actions. Joining refreshes the player's stored name
 * and display name. A sneaking right-click with a suitable hand on an unlocked lockable block
 * fires OpenRequestLockGuiEvent; if that is not cancelled, a yes/no prompt can request a lock. On
 * a locked block, the owner or a bypassing user gets the lock GUI, and others are refused.
 * Inventory opening, placing a chest beside a locked one, and breaking a locked block are all
 * checked against ownership. A placement that passes at HIGHEST is joined to the neighbour's lock
 * at MONITOR.
 */
package me.mylogo.chestlock.listeners;

import me.mylogo.chestlock.Lock;
import me.mylogo.chestlock.api.events.OpenRequestLockGuiEvent;
import me.mylogo.chestlock.guis.LockGui;
import me.mylogo.chestlock.guis.YesNoGui;
import me.mylogo.chestlock.lock.BlockPos;
import me.mylogo.chestlock.lock.LockedChest;
import me.mylogo.chestlock.user.LockUserInfo;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.DoubleChest;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class PlayerListener implements Listener {

    private Lock plugin;

    public PlayerListener(Lock plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event ) {
        Player player = event.getPlayer();
        LockUserInfo info = plugin.getUserManager().getInfo(player);
        info.setName(player.getName());
        info.setDisplayName(player.getDisplayName());
    }


    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    public void onPlayerInteract(PlayerInteractEvent event) {
        if(event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            Block block = event.getClickedBlock();
            Player player = event.getPlayer();
            // Non-sneaking clicks return here, so ordinary opening of a locked container is left
            // to onInventoryOpen below.
            if(!player.isSneaking()) {
                return;
            }

            if(plugin.getLockConfig().isLockable(block.getType())) {
                LockedChest lockedChest = plugin.getLockManager().getLockedChest(block);

                // Interaction already denied by another handler skips the lock offer. Cancelling
                // the click keeps the unlocked container from opening under the prompt, and the
                // custom event lets other listeners veto the prompt.
                if(lockedChest == null && event.useInteractedBlock() != Event.Result.DENY) {//not locked
                    if(player.isSneaking() && hasNoBlockInHand(player)) {
                        event.setCancelled(true);
                        OpenRequestLockGuiEvent requestLockGuiEvent = new OpenRequestLockGuiEvent(event, block);
                        Bukkit.getPluginManager().callEvent(requestLockGuiEvent);
                        if(!requestLockGuiEvent.isCancelled()) {
                            requestLock(player, block);
                        }
                    }
                } else if(lockedChest != null) {
                    LockUserInfo userInfo = plugin.getUserManager().getInfo(player);
                    // Owners and bypassing users get the management GUI. Denying use of the block
                    // keeps the container itself from opening at the same time.
                    if(lockedChest.isOwner(player.getUniqueId()) || userInfo.isBypassing()) {
                        if(player.isSneaking() && hasNoBlockInHand(player)) {
                            event.setUseInteractedBlock(Event.Result.DENY);
                            new LockGui(plugin, player, lockedChest).openFor(player);
                        }
                    } else {
                        // A user the lock does not permit is refused and told the owner's name,
                        // but only when the hand check passes. With a placeable block in hand the
                        // click falls through untouched.
                        if (!lockedChest.canUse(userInfo)) {
                            if(hasNoBlockInHand(player)) {
                                if (!userInfo.isBypassing()) {
                                    event.setUseInteractedBlock(Event.Result.DENY);
                                    player.sendMessage(plugin.getLockConfig().getContainerIsLocked(lockedChest.getOwner().getName()));
                                } else {
                                    player.sendMessage(plugin.getCommands().prefixedMessage(ChatColor.YELLOW + "" + ChatColor.BOLD + "You have " +
                                            "bypassed a protected chest by " + ChatColor.AQUA.toString() + ChatColor.BOLD + lockedChest.getOwner().getName()));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @EventHandler
    public void onInventoryOpen(InventoryOpenEvent event) {
        // A double chest is checked through its left half, as in the hopper handler.
        InventoryHolder inventoryHolder = event.getInventory().getHolder();
        if(inventoryHolder instanceof DoubleChest)
            inventoryHolder = ((DoubleChest)inventoryHolder).getLeftSide();

        if(inventoryHolder instanceof BlockState) {
            BlockState state = (BlockState) inventoryHolder;
           LockedChest lockedChest = plugin.getLockManager().getLockedChest(state.getBlock());
           if(lockedChest == null) return;

           LockUserInfo info = plugin.getUserManager().getInfo(event.getPlayer().getUniqueId());
           if(!lockedChest.canUse(info)) {
               // A bypassing user is let in but still receives the locked message. For everyone
               // else the open is cancelled.
               event.setCancelled(!info.isBypassing());
               event.getPlayer().sendMessage(plugin.getLockConfig().getContainerIsLocked(lockedChest.getOwner().getName()));
           }
        }
    }

    private boolean hasNoBlockInHand(Player player) {
        ItemStack inHand = player.getInventory().getItemInHand();
        // In empty-hand mode only null or AIR counts. Otherwise any non-block item that is not on
        // the right-click blacklist also counts, and AIR always does. For example, a stick that is
        // not blacklisted passes in the second mode but fails in the first.
        if(plugin.getLockConfig().lockOnlyWithEmptyHand()) {
            return inHand == null || inHand.getType() == Material.AIR;
        } else {
            return (inHand == null || !inHand.getType().isBlock() && !plugin.getLockConfig().isRightClickBlacklist(inHand.getType())) || inHand.getType() == Material.AIR;
        }
    }

    /**
     * These are the four horizontal neighbours on x and z. Callers pass 0 as the y offset, so
     * vertical neighbours are never checked.
     */
    private BlockPos[] SURROUNDING = {
            new BlockPos(-1,0,0),
            new BlockPos(1,0,0),
            new BlockPos(0,0,-1),
            new BlockPos(0,0,1)
    };

    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    public void onBlockPlace(BlockPlaceEvent event) {
        Player player = event.getPlayer();
        Block block = event.getBlock();

        Material type = block.getType();
        // At HIGHEST, placing a chest beside a locked chest of the same type is cancelled unless
        // the placer owns that lock, so a non-owner's chest cannot join it.
        if(type == Material.CHEST || type == Material.TRAPPED_CHEST) {
            for (BlockPos pos : SURROUNDING) {
                Block near = block.getRelative(pos.getX(), 0, pos.getZ());
                if(near.getType() == type) {
                    LockedChest near_lock = plugin.getLockManager().getLockedChest(near);
                    if (near_lock != null) {
                        if (!near_lock.isOwner(player.getUniqueId())) {
                            player.sendMessage(plugin.getLockConfig().getContainerIsLocked(near_lock.getOwner().getName()));
                            event.setCancelled(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * MONITOR runs after every other priority, and cancelled placements are skipped. Each
     * same-type neighbour owned by the placer has the new position added to its lock, and the lock
     * is registered again under the world's name.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onFinalBlockPlace(BlockPlaceEvent event) {
        Player player = event.getPlayer();
        Block block = event.getBlock();

        Material type = block.getType();
        if(type == Material.CHEST || type == Material.TRAPPED_CHEST) {
            for(BlockPos pos : SURROUNDING) {
                Block near = block.getRelative(pos.getX(), 0, pos.getZ());
                if(near.getType() == type) {
                    LockedChest near_lock = plugin.getLockManager().getLockedChest(near);
                    if(near_lock != null) {
                        if(near_lock.isOwner(player.getUniqueId())) {
                            near_lock.addPosition(new BlockPos(block));
                            plugin.getLockManager().register(block.getWorld().getName(), near_lock);
                            player.sendMessage(plugin.getLockConfig().getYouAddedContainer());
                        } else {
                            player.sendMessage(plugin.getLockConfig().getContainerIsLocked(near_lock.getOwner().getName()));
                            event.setCancelled(true);
                        }
                    }
                }
            }
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    public void onBlockBreak(BlockBreakEvent event) {
        Block block = event.getBlock();
        Material type = block.getType();
        Player player = event.getPlayer();
        // Bypass status is not checked here, so only the owner can break a locked block. That
        // break unregisters just the broken position.
        if(plugin.getLockConfig().isLockable(type)) {
            LockedChest chest = plugin.getLockManager().getLockedChest(block);
            if(chest != null) {
                if(chest.isOwner(player.getUniqueId())) {
                    BlockPos pos = new BlockPos(block);
                    plugin.getLockManager().unregister(chest, pos);
                    player.sendMessage(plugin.getLockConfig().getBrokeContainer());
                } else {
                    event.setCancelled(true);
                    player.sendMessage(plugin.getLockConfig().getContainerIsLocked(chest.getOwner().getName()));
                }
            }
        }
    }

    private void requestLock(Player player, Block block) {
        // The block is checked again on confirm, because it may have been locked or changed while
        // the prompt was open. A lock is requested only if the block is still unlocked and
        // lockable. Both the confirm and deny actions close the prompt.
        new YesNoGui(plugin, plugin.getLockConfig().getLockRequestTitle(), gui -> {
            if(plugin.getLockManager().getLockedChest(block) == null && plugin.getLockConfig().isLockable(block.getType())) {
                plugin.getLockManager().requestLock(player, block);
            } else {
                player.sendMessage(plugin.getLockConfig().getContainerNotLockable());
            }
            gui.closeInventory(player);
        }, gui -> gui.closeInventory(player)).openFor(player);
    }
}

/*
 * Bukkit event carrying the player's interaction and the clicked block, which listeners may veto
 * through the Cancellable flag. Bukkit finds an event's listeners through the static
 * getHandlerList, so it and getHandlers return the same single HANDLERS list.
 */
package me.mylogo.chestlock.api.events;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Called before the lock request menu opens for an unlocked block; cancelling it keeps the menu
 * shut.
 */
public class OpenRequestLockGuiEvent extends Event implements Cancellable {

    private static final HandlerList HANDLERS = new HandlerList();

    private final PlayerInteractEvent interactEvent;
    private final Block block;
    /**
     * Starts false, so the menu opens unless some listener calls setCancelled(true).
     */
    private boolean cancelled;

    public OpenRequestLockGuiEvent(PlayerInteractEvent interactEvent, Block block) {
        this.interactEvent = interactEvent;
        this.block = block;
    }

    public PlayerInteractEvent getInteractEvent() {
        return interactEvent;
    }

    public Block getBlock() {
        return block;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    /**
     * Bukkit needs this static method on each event class to register listeners for it.
     */
    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}

// Stand-in for Bukkit's InventoryInteractEvent: a cancellable click or drag by a player.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.Inventory;

public class InventoryInteractEvent extends InventoryEvent implements Cancellable {
    private boolean cancelled;

    public InventoryInteractEvent(HumanEntity player, Inventory inventory) {
        super(player, inventory);
    }

    public HumanEntity getWhoClicked() {
        return player;
    }

    @Override
    public boolean isCancelled() {
        // Plain flag here; Bukkit's derives it from getResult() being DENY.
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}

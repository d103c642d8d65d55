// Stand-in for Bukkit's InventoryClickEvent: a click on a raw slot and the item in it.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {
    private final int rawSlot;
    private final ItemStack current;

    public InventoryClickEvent(HumanEntity player, Inventory inventory, int rawSlot, ItemStack current) {
        super(player, inventory);
        this.rawSlot = rawSlot;
        this.current = current;
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public ItemStack getCurrentItem() {
        return current;
    }
}

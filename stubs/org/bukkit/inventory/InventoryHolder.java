// Stand-in for Bukkit's InventoryHolder interface.
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}

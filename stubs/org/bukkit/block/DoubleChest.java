// Stand-in for Bukkit's DoubleChest: two chest halves whose inventories read as one.
package org.bukkit.block;

import org.bukkit.inventory.DoubleChestInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class DoubleChest implements InventoryHolder {
    private final Chest left;
    private final Chest right;

    public DoubleChest(Chest left, Chest right) {
        this.left = left;
        this.right = right;
    }

    public InventoryHolder getLeftSide() {
        return left;
    }

    public InventoryHolder getRightSide() {
        return right;
    }

    @Override
    public Inventory getInventory() {
        // A new inventory each call; Bukkit returns the one it holds.
        return new DoubleChestInventory(this, left.getBlockInventory(), right.getBlockInventory());
    }
}

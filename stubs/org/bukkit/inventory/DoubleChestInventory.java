// Stand-in for Bukkit's DoubleChestInventory: the left half's slots, then the right half's.
package org.bukkit.inventory;

import org.bukkit.block.DoubleChest;

/**
 * Unlike Bukkit's DoubleChestInventory, this stub offers no getLeftSide or getRightSide accessors.
 */
public class DoubleChestInventory extends Inventory {
    private final Inventory left;
    private final Inventory right;

    public DoubleChestInventory(DoubleChest holder, Inventory left, Inventory right) {
        super(holder, left.getSize() + right.getSize(), "Large chest");
        this.left = left;
        this.right = right;
    }

    @Override
    public DoubleChest getHolder() {
        return (DoubleChest) super.getHolder();
    }

    @Override
    public ItemStack getItem(int index) {
        return index < left.getSize() ? left.getItem(index) : right.getItem(index - left.getSize());
    }

    @Override
    public void setItem(int index, ItemStack item) {
        if (index < left.getSize()) {
            left.setItem(index, item);
        } else {
            right.setItem(index - left.getSize(), item);
        }
    }
}

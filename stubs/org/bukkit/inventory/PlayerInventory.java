// Stand-in for Bukkit's PlayerInventory: only the item in hand, AIR when empty.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {
    private ItemStack itemInHand = new ItemStack(Material.AIR);

    public ItemStack getItemInHand() {
        return itemInHand;
    }

    public void setItemInHand(ItemStack stack) {
        itemInHand = stack == null ? new ItemStack(Material.AIR) : stack;
    }
}

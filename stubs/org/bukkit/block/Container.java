// Stand-in for Bukkit's Container: the state of a block that holds an inventory.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class Container extends BlockState implements InventoryHolder {
    public Container(Block block) {
        super(block);
    }

    @Override
    public Inventory getInventory() {
        return getBlock().getInventory(this);
    }
}

// Stand-in for Bukkit's Chest: beside a chest of the same type it is one half of a DoubleChest,
// the half with the lower x or z being the left one.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public class Chest extends Container {
    private static final int[][] SIDES = {{-1, 0}, {1, 0}, {0, -1}, {0, 1}};

    public Chest(Block block) {
        super(block);
    }

    @Override
    public Inventory getInventory() {
        for (int[] side : SIDES) {
            Block near = getBlock().getRelative(side[0], 0, side[1]);
            if (near.getType() == getBlock().getType()) {
                Chest other = new Chest(near);
                boolean left = side[0] + side[1] > 0;
                return new DoubleChest(left ? this : other, left ? other : this).getInventory();
            }
        }
        return getBlockInventory();
    }

    public Inventory getBlockInventory() {
        return super.getInventory();
    }
}

// Stand-in for Bukkit's Block: a position in a World with a type; a container block keeps its
// inventory until its type changes.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private Material type = Material.AIR;
    private Inventory inventory;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        if (type != this.type) {
            inventory = null;
        }
        this.type = type;
    }

    public Block getRelative(int modX, int modY, int modZ) {
        return world.getBlockAt(x + modX, y + modY, z + modZ);
    }

    public BlockState getState() {
        if (type == Material.CHEST || type == Material.TRAPPED_CHEST) {
            return new Chest(this);
        }
        // Other containers get a plain Container here, not Bukkit's Furnace, Hopper or Barrel
        // state types.
        return type.getInventorySize() > 0 ? new Container(this) : new BlockState(this);
    }

    Inventory getInventory(InventoryHolder holder) {
        if (inventory == null) {
            inventory = new Inventory(holder, type.getInventorySize(), type.name());
        }
        return inventory;
    }
}

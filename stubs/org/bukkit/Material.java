// Stand-in for Bukkit's Material: only the materials that the plugin and its config.yml name.
package org.bukkit;

import java.util.Arrays;

public enum Material {
    AIR, STONE, DIRT, GRAY_STAINED_GLASS_PANE, LIME_STAINED_GLASS_PANE, RED_STAINED_GLASS_PANE,
    PLAYER_HEAD, OAK_DOOR, BARRIER,
    CHEST(27), TRAPPED_CHEST(27), BARREL(27), FURNACE(3), BLAST_FURNACE(3), SMOKER(3), HOPPER(5),
    DROPPER(9), DISPENSER(9), BREWING_STAND(5), SHULKER_BOX(27),
    STICK(false), ARROW(false), PAPER(false), BOOK(false), EMERALD(false), COMPASS(false),
    LIME_DYE(false), GRAY_DYE(false), FLINT_AND_STEEL(false), WATER_BUCKET(false), LAVA_BUCKET(false);

    private final boolean block;
    private final int inventorySize;

    Material() {
        this(true, 0);
    }

    Material(boolean block) {
        this(block, 0);
    }

    Material(int inventorySize) {
        this(true, inventorySize);
    }

    Material(boolean block, int inventorySize) {
        this.block = block;
        this.inventorySize = inventorySize;
    }

    public static Material getMaterial(String name) {
        return Arrays.stream(values()).filter(material -> material.name().equals(name)).findFirst().orElse(null);
    }

    public boolean isBlock() {
        return block;
    }

    /** Host side: the size of the inventory a block of this type holds, 0 when it holds none. */
    public int getInventorySize() {
        return inventorySize;
    }
}

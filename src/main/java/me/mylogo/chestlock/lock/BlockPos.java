/*
 * Holds only x, y and z, with no world, so positions in different worlds compare equal. equals and
 * hashCode use the same three fields, as map keys need, and save writes the same x, y and z
 * members that the JsonObject constructor reads back.
 */
package me.mylogo.chestlock.lock;

import com.google.gson.JsonObject;

import java.util.Objects;

import org.bukkit.block.Block;

/**
 * A block position within a world; equal positions key the same map entry.
 */
public class BlockPos {

    private final int x;
    private final int y;
    private final int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos(Block block) {
        this(block.getX(), block.getY(), block.getZ());
    }

    public BlockPos(JsonObject object) {
        // Each of "x", "y" and "z" must be present and numeric; a missing member makes get return
        // null and getAsInt fail.
        this(object.get("x").getAsInt(), object.get("y").getAsInt(), object.get("z").getAsInt());
    }

    public JsonObject save() {
        JsonObject object = new JsonObject();
        object.addProperty("x", x);
        object.addProperty("y", y);
        object.addProperty("z", z);
        return object;
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof is false for null, so equals(null) returns false.
        if (!(o instanceof BlockPos)) return false;
        BlockPos pos = (BlockPos) o;
        return x == pos.x && y == pos.y && z == pos.z;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y, z);
    }
}

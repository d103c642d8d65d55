/*
 * Maps each block position in one chunk to the locked chest covering it; a chest with two
 * positions in the same chunk is stored under both keys, so getChests may repeat it.
 */
package me.mylogo.chestlock.lock;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class LockChunk {

    private Map<BlockPos, LockedChest> chests = new HashMap<>();

    public LockChunk(int x, int z) {

    }


    public void register(BlockPos pos, LockedChest chest) {
        chests.put(pos, chest);
    }

    public Collection<LockedChest> getChests() {
        return chests.values();
    }

    public LockedChest getChestAt(BlockPos pos) {
        return chests.get(pos);
    }

    public void unregister(BlockPos pos) {
        chests.remove(pos);
    }
}

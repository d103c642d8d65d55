/*
 * Keeps an index of locked chests by world name, then chunk X, then chunk Z, each leaf a LockChunk
 * keyed by block position. The constructor reads stored data and onDisable saves it, with getFile,
 * save and load passed as callbacks to JsonSerialization. Both load and requestLock feed chests
 * through register, which indexes a chest under every position it holds. Lookups and unregister
 * find the chunk by shifting block X and Z right by 4.
 */
package me.mylogo.chestlock.lock;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.mylogo.chestlock.JsonSerialization;
import me.mylogo.chestlock.Lock;
import me.mylogo.chestlock.Module;
import me.mylogo.chestlock.user.LockUserInfo;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.block.DoubleChest;
import org.bukkit.entity.Player;
import org.bukkit.inventory.DoubleChestInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class LockManager extends Module {
    /**
     * A chunk coordinate is the block coordinate shifted right by 4, so block X 17 is chunk 1 and
     * block X -1 is chunk -1, since the shift rounds toward negative infinity.
     */
    private Map<String, Map<Integer, Map<Integer, LockChunk>>> locked;

    private JsonSerialization<Object> jsonSerialization = new JsonSerialization<>(
            j -> new JsonObject(),
            j -> new Object(),
            this::getFile,
            this::save,
            this::load
    );


    public LockManager(Lock plugin) {
        super(plugin);
        // Assigned before read so that load has a map to register chests into.
        this.locked = new HashMap<>();
        this.jsonSerialization.read();
    }

    @Override
    public void onDisable() {
        // The list passed is empty; the written content is built by the save callback from the
        // locked map.
        this.jsonSerialization.save(Collections.emptyList());
    }


    /**
     * Expects an "ALL" array of objects, each holding a "world" name and a "locked" array of chest
     * objects. A missing key makes get return null and the following call throw. Chests rebuilt
     * from JSON always get the CONTAINER type, so register accepts them.
     */
    private void load(JsonObject object) {
        for (JsonElement element : object.get("ALL").getAsJsonArray()) {
            JsonObject lockedWorld = element.getAsJsonObject();
            String world = lockedWorld.get("world").getAsString();
            for (JsonElement el : lockedWorld.get("locked").getAsJsonArray()) {
                register(world, new LockedChest(plugin, world, el.getAsJsonObject()));
            }
        }
    }

    private void save(JsonObject object) {
        JsonArray array = new JsonArray(); // all worlds
        for (Map.Entry<String, Map<Integer, Map<Integer, LockChunk>>> worldMapEntry : this.locked.entrySet()) {
            String world = worldMapEntry.getKey();
            JsonObject worldObject = new JsonObject(); // containsWorld
            worldObject.addProperty("world", world);
            Map<Integer, Map<Integer, LockChunk>> lockedWorld = worldMapEntry.getValue();
            JsonArray locked = new JsonArray(); // containsAllLockedChests

            // A set, because a chest whose positions fall in two chunks is returned by both
            // LockChunks and must be written only once.
            Set<LockedChest> lockedChests = new HashSet<>();

            lockedWorld.values().stream()
                    .map(Map::values)
                    .flatMap(Collection::stream)
                    .map(LockChunk::getChests)
                    .forEach(lockedChests::addAll);
            lockedChests.stream().map(LockedChest::save).forEach(locked::add); // get chests of world and call save()
            worldObject.add("locked", locked);
            array.add(worldObject);
        }

        // The result has the form {"ALL":[{"world":name,"locked":[chest objects]}]}, the shape
        // load reads back.
        object.add("ALL", array);
    }


    /**
     * true gives locked_chests.tmp and false gives locked_chests.json, resolved by
     * getDataFolderFile.
     */
    private File getFile(boolean temp) {
        return getDataFolderFile("locked_chests." + (temp ? "tmp" : "json"));
    }


    /**
     * Creates world and chunk maps on demand and registers the chest under each of its positions.
     * For example, position (33, 64, -5) lands in chunk X 2, Z -1. A double chest across a chunk
     * border is stored in both chunks. A chest with no lock type is rejected with an error.
     */
    public void register(String world, LockedChest chest) {
        if (chest.getLockType() == null) {
            printError("No LockType defined for chest - not registering.");
            return;
        }

        Map<Integer, Map<Integer, LockChunk>> worldMap = locked.computeIfAbsent(world, s -> new HashMap<>());
        for (BlockPos position : chest.getPositions()) {
            // indexed by chunk coordinates (block coordinate >> 4)
            LockChunk chunk = worldMap.computeIfAbsent(position.getX() >> 4, (i) -> new HashMap<>())
                    .computeIfAbsent(position.getZ() >> 4, i -> new LockChunk(position.getX() >> 4, i));
            chunk.register(position, chest);
        }
    }


    public LockedChest getLockedChest(String world, int x, int y, int z) {
        return this.getLockedChest(world, new BlockPos(x, y, z));
    }

    /**
     * Returns null when the world, chunk column, chunk or position has no entry.
     */
    public LockedChest getLockedChest(String world, BlockPos pos) {
        Map<Integer, Map<Integer, LockChunk>> worldMap = this.locked.get(world);
        if (worldMap != null) {
            Map<Integer, LockChunk> chunkMap = worldMap.get(pos.getX() >> 4);
            if (chunkMap != null) {
                LockChunk chunk = chunkMap.get(pos.getZ() >> 4);
                if (chunk != null) {
                    return chunk.getChestAt(pos);
                }
            }
        }

        return null;
    }

    public LockedChest getLockedChest(Block block) {
        return this.getLockedChest(block.getWorld().getName(), new BlockPos(block.getX(), block.getY(), block.getZ()));
    }

    /**
     * Refuses once the user's locked-chest count reaches their max claims, and does nothing when
     * the block is already locked.
     */
    public void requestLock(Player player, Block block) {
        LockUserInfo lockUserInfo = plugin.getUserManager().getInfo(player);
        int maxClaims = plugin.getLockConfig().getMaxClaims(player);
        if (lockUserInfo.getLockedChests().size() >= maxClaims) {
            player.sendMessage(plugin.getLockConfig().getYouCannotClaimMore().replace("%max%", String.valueOf(plugin.getLockConfig().getMaxClaims(player))));
            return;
        }


        if (getLockedChest(block) == null) {
            Material material = block.getType();
            // This constructor already adds the chest to the owner's list before any positions are
            // known.
            LockedChest chest =
                    new LockedChest(plugin, block.getWorld().getName(), lockUserInfo);


            BlockState state = block.getState();
            if (material == Material.CHEST || material == Material.TRAPPED_CHEST) {
                if (state instanceof Chest) {
                    Inventory inventory = ((Chest) state).getInventory();
                    // For a double chest, both halves are added; because positions is a set, the
                    // clicked half is not duplicated.
                    if (inventory instanceof DoubleChestInventory) {
                        DoubleChest holder = ((DoubleChestInventory) inventory).getHolder();
                        chest.addPosition(new BlockPos(((Chest) holder.getLeftSide()).getBlock()), new BlockPos(((Chest) holder.getRightSide()).getBlock()));
                    } else {
                        chest.addPosition(new BlockPos(block));
                    }
                }

                // The type is set even when state was not a Chest, so the empty-positions check
                // below decides success.
                chest.setLockType(LockedChest.LockType.CONTAINER);
            } else if (state instanceof InventoryHolder) {
                chest.addPosition(new BlockPos(block));
                chest.setLockType(LockedChest.LockType.CONTAINER);
            }
            // Positions stay empty when the block is neither a chest nor an inventory holder.
            if (chest.getPositions().isEmpty()) {
                player.sendMessage("§cIt failed.");
                player.sendMessage(plugin.getLockConfig().getContainerNotLockable());
            } else {
                register(block.getWorld().getName(), chest);
                player.sendMessage(plugin.getLockConfig().getYouLockedContainer());
            }
        }

    }


    /**
     * Removes the position from the chest first, so the later emptiness check sees the updated
     * set. The owner loses the chest only when its last position is gone and that position's chunk
     * was found. Empty chunk and world maps are kept.
     */
    public void unregister(LockedChest chest, BlockPos position) {
        chest.removePosition(position);

        Map<Integer, Map<Integer, LockChunk>> worldMap = this.locked.get(chest.getWorld());
        if (worldMap != null) {
            Map<Integer, LockChunk> chunkMap = worldMap.get(position.getX() >> 4);
            if (chunkMap != null) {
                LockChunk chunk = chunkMap.get(position.getZ() >> 4);
                if (chunk != null) {
                    chunk.unregister(position);
                    if (chest.getPositions().isEmpty()) {
                        chest.getOwner().removeLockedChest(chest);
                    }

                }
            }
        }

    }


}

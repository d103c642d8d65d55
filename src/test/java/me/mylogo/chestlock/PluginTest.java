package me.mylogo.chestlock;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import me.mylogo.chestlock.lock.LockedChest;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in server on a fresh folder, which enables Lock as the launcher does.
 */
abstract class PluginTest {
    static final int YES = 3, NO = 5;
    static final int FRIENDS = 11, SETTINGS = 8, UNLOCK = 15;
    static final int FIRST_FRIEND = 11, NEXT = 16, BACK = 18, COPY = 21, ADD = 22, PASTE = 23;
    static final int PUBLIC = 12, EXTRACT = 13, INSERT = 14;

    @TempDir
    File folder;
    Server server;
    World world;

    @BeforeEach
    void start() {
        server = Server.start(folder);
        world = server.getWorld("world");
    }

    void restart() {
        server.stop();
        start();
    }

    Lock plugin() {
        return (Lock) server.getPlugin();
    }

    LockConfig config() {
        return plugin().getLockConfig();
    }

    Player join(String name) {
        return server.join(name, UUID.nameUUIDFromBytes(name.getBytes()), "The" + name);
    }

    Block block(int x, int z, Material type) {
        Block block = world.getBlockAt(x, 64, z);
        block.setType(type);
        return block;
    }

    Block chest(int x) {
        return block(x, 0, Material.CHEST);
    }

    /** Sneak-right-clicks the block with an empty hand, as the menu owner or to lock it. */
    void sneakClick(Player player, Block block) {
        player.setSneaking(true);
        player.rightClick(block);
        tick();
    }

    void lock(Player player, Block block) {
        sneakClick(player, block);
        player.click(YES);
        tick();
    }

    /** Clicks a menu slot and lets the menu switch happen (close on tick 1, open on tick 2). */
    void click(Player player, int slot) {
        player.click(slot);
        tick();
    }

    void tick() {
        server.getScheduler().tick(2);
    }

    LockedChest lockAt(Block block) {
        return plugin().getLockManager().getLockedChest(block);
    }

    static String title(Player player) {
        return player.getTopInventory() == null ? null : player.getTopInventory().getTitle();
    }

    static String last(List<String> messages) {
        return messages.get(messages.size() - 1);
    }

    String itemName(Player player, int slot) {
        return player.getTopInventory().getItem(slot).getItemMeta().getDisplayName();
    }

    /** Replaces a regular expression in the plugin's config.yml and reads it again. */
    void editConfig(String from, String to) throws IOException {
        Path file = folder.toPath().resolve("plugins/ChestLockGui/config.yml");
        Files.writeString(file, Files.readString(file).replaceAll(from, to));
        plugin().reload();
    }
}

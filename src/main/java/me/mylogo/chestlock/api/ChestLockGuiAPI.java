package me.mylogo.chestlock.api;

import java.util.UUID;

import me.mylogo.chestlock.Lock;

import org.bukkit.block.Block;

/**
 * API Entry class
 */
public class ChestLockGuiAPI {

    /**
     * Get a locked block instance. Null if unlocked
     * @param block to look up
     * @return {@link ILockedBlock} if locked. Null if unlocked
     */
    public static ILockedBlock getLockedBlockAt(Block block) {
        // Both lookups go through the plugin singleton, so they reflect the lock and user managers
        // of the running plugin instance.
        return Lock.getInstance().getLockManager().getLockedChest(block);
    }

    /**
     * Get a {@link ILockUserInfo} instance of player
     * @param uuid of Player
     * @return {@link ILockUserInfo} instance of player if found
     */
    public static ILockUserInfo getUserInfo(UUID uuid) {
        // The bypass command reads this same lookup for the sender and calls into the result
        // without a null check.
        return Lock.getInstance().getUserManager().getInfo(uuid);
    }

}

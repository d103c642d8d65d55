package me.mylogo.chestlock.api;

import java.util.UUID;

/**
 * User information container for ChestLock
 */
public interface ILockUserInfo {

    /**
     * Get player's {@link UUID }
     * @return player unique id
     */
    UUID getUniqueId();

    /**
     * Get player's name. null if not available
     * @return player name or null
     */
    String getName();

}

package me.mylogo.chestlock.api;

import java.util.UUID;

/**
 * Represents a Locked chest and its information
 */
public interface ILockedBlock {

    /**
     * Get the owner's information
     * @return owner's information
     */
    ILockUserInfo getOwner();

    /**
     * Check if specified user is owner
     * @param uuid of user
     * @return {@code true} if user is owner
     */
    boolean isOwner(UUID uuid);

    /**
     * Check if specified user is trusted
     * @param uuid of user
     * @return {@code true} if user is trusted
     */
    boolean isTrusted(UUID uuid);

    /**
     * Check if specified user can use the locked chest. (Open, break, ...)
     * @param uuid of user
     * @return {@code true} if user can use the locked chest
     */
    boolean canUse(UUID uuid);

}

// Stand-in for Bukkit's OfflinePlayer interface: the member the plugin calls.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    UUID getUniqueId();
}

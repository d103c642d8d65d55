// Stand-in for Bukkit's Plugin interface: the members the stand-in calls.
package org.bukkit.plugin;

public interface Plugin {
    String getName();
}

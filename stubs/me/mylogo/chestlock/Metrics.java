// Stand-in for bStats' Metrics class, which plugins copy into their own package. The metrics
// service cannot be reached from here, so it collects and sends nothing.
package me.mylogo.chestlock;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {
    public Metrics(JavaPlugin plugin) {
    }
}

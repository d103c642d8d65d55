// Stand-in for Bukkit's Event: the base of every event. The PluginManager finds the handlers by
// their parameter type, so getHandlers is only there for events that declare it.
package org.bukkit.event;

public abstract class Event {
    public HandlerList getHandlers() {
        return null;
    }

    public enum Result {
        DENY, DEFAULT, ALLOW
    }
}

/*
 * Tracks at most one Gui per player in a UUID-keyed map, where setGui replaces any earlier entry.
 * Gui reads and writes this map when opening, switching and closing menus. The constructor
 * registers a GuiListener, so event routing starts as soon as a manager exists.
 */
package me.mylogo.chestlock.gui;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.mylogo.chestlock.Lock;

import org.bukkit.Bukkit;
import org.bukkit.entity.HumanEntity;

public class GuiManager {

    private Lock plugin;
    private Map<UUID, Gui> guis;

    public GuiManager(Lock plugin) {
        this.plugin = plugin;
        guis = new HashMap<>();

        Bukkit.getPluginManager().registerEvents(new GuiListener(plugin), plugin);
    }

    public Gui getGui(UUID uniqueId) {
        return guis.get(uniqueId);
    }

    public Gui getGui(HumanEntity player) {
        return getGui(player.getUniqueId());
    }

    public void setGui(UUID uniqueId, Gui gui) {
        guis.put(uniqueId, gui);
    }

    public void setGui(HumanEntity player, Gui gui) {
        setGui(player.getUniqueId(), gui);
    }

    public void removeGuiFrom(UUID uniqueId) {
        guis.remove(uniqueId);
    }

    /**
     * Returns the backing map itself, which is why the disable handler copies its keys before
     * closing inventories.
     */
    Map<UUID, Gui> getGuis() {
        return guis;
    }

}

/*
 * Routes Bukkit inventory events to the Gui that GuiManager holds for the player. Click and drag
 * events are forwarded whenever the player has a Gui, whatever inventory they involve. A close
 * event is forwarded only when the closed inventory is that Gui's own. GuiManager registers this
 * listener when it is constructed.
 */
package me.mylogo.chestlock.gui;

import java.util.ArrayList;
import java.util.Objects;

import me.mylogo.chestlock.Lock;

import org.bukkit.Bukkit;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.server.PluginDisableEvent;

public class GuiListener implements Listener {

    private Lock plugin;

    public GuiListener(Lock plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        Gui gui = plugin.getGuiManager().getGui(event.getWhoClicked().getUniqueId());
        if(gui != null) {
            // The event is cancelled before the Gui sees it, so an onClick override that skips
            // handleRegularClick still leaves the click cancelled unless it reverses that.
            event.setCancelled(true);
            gui.onClick(event);
        }
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        Gui gui = plugin.getGuiManager().getGui(event.getPlayer());
        // The inventory check keeps the player's entry when some other inventory is closed. In
        // goToGui, the tick-1 close still matches the old Gui, so that entry is removed.
        if(gui != null && gui.inv.equals(event.getInventory())) {
            gui.onClose(event);
        }
    }

    @EventHandler
    public void onInventoryDrag(InventoryDragEvent event) {
        Gui gui = plugin.getGuiManager().getGui(event.getWhoClicked().getUniqueId());
        if(gui != null) {
            // The base Gui cancels every drag.
            gui.onDrag(event);
        }
    }

    @EventHandler
    public void onPluginDisable(PluginDisableEvent event) {
        // Reacts only to this plugin being disabled. Players with a tracked Gui who are still
        // online get their inventory closed. Closing removes the entry, so a copy is iterated.
        if(event.getPlugin() == plugin) {
            new ArrayList<>(plugin.getGuiManager().getGuis().keySet()).stream()
                    .map(Bukkit::getPlayer)
                    .filter(Objects::nonNull)
                    .forEach(HumanEntity::closeInventory);
        }
    }
}

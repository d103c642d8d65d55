/*
 * Base for click-driven menus. A subclass builds inv in initInventory, which runs from this
 * constructor, and maps string ids to handlers with addConsumer. Items placed through insert carry
 * their id in an NBT string tag. On a click, handleRegularClick cancels the event, reads that tag
 * from the clicked item and runs the matching handler. openFor and goToGui record the player's
 * current Gui in the plugin's GuiManager by UUID, and onClose removes that entry.
 */
package me.mylogo.chestlock.gui;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import me.mylogo.chestlock.Lock;
import me.mylogo.chestlock.items.ItemBuilder;
import me.mylogo.chestlock.items.NBTItem;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Gui {

    /**
     * NBT key under which each item's handler id is stored.
     */
    protected static final String ITEM_ID = "gid";

    protected Lock plugin;
    protected Inventory inv;
    /**
     * One handler per id: adding the same id again replaces the earlier handler.
     */
    private Map<String, BiConsumer<InventoryClickEvent, NBTItem>> clickHandler;

    public Gui(Lock plugin) {
        this.plugin = plugin;
        clickHandler = new HashMap<>();

        // clickHandler must exist before this call, because initInventory may register handlers.
        // It runs inside the superclass constructor, before subclass field initializers, so
        // overrides cannot use subclass fields set there.
        initInventory();
    }

    protected void initInventory() {

    }

    public void openFor(Player p) {
        Gui currentGui = plugin.getGuiManager().getGui(p.getUniqueId());
        // A different open Gui is switched out through goToGui. If the player has no Gui, or this
        // same Gui, it is recorded and opened directly.
        if(currentGui != null && currentGui != this) {
            currentGui.goToGui(this, p);
        } else {
            plugin.getGuiManager().setGui(p.getUniqueId(), this);
            p.openInventory(inv);
        }
    }

    public void goToGui(Gui gui, Player p) {
        // The close runs at tick 1, and the new Gui is recorded and opened at tick 2. Recording it
        // first lets openFor find this same Gui and take its direct-open branch instead of
        // scheduling another switch.
        Bukkit.getScheduler().runTaskLater(plugin,  p::closeInventory, 1);

        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            plugin.getGuiManager().setGui(p.getUniqueId(), gui);
            gui.openFor(p);
        }, 2);
    }

    public void onClick(InventoryClickEvent event) {
        handleRegularClick(event);
    }

    protected void addConsumer(String id, BiConsumer<InventoryClickEvent, NBTItem> consumer) {
        clickHandler.put(id, consumer);
    }

    protected void addConsumer(String id, Runnable runnable) {
        // Adapts a Runnable that ignores both the event and the item.
        addConsumer(id, (ev, nbtItem) -> runnable.run());
    }

    public void insert(int slot, String id, ItemStack stack) {
        // The stored item carries the id tag, so clicks on it reach that id's handler.
        inv.setItem(slot, applyId(stack, id).build());
    }

    protected NBTItem applyId(ItemStack stack, String id) {
        return applyId(new NBTItem(stack), id);
    }

    protected NBTItem applyId(ItemBuilder builder, String id) {
        return applyId(builder.buildCloned(), id);
    }

    protected NBTItem applyId(NBTItem item, String id) {
        return item.setString(ITEM_ID, id);
    }

    public void closeInventory(HumanEntity entity) {
        // The close is deferred one tick so it happens outside the event currently being handled.
        Bukkit.getScheduler().runTaskLater(plugin, entity::closeInventory, 1);
    }

    protected void handleRegularClick(InventoryClickEvent event) {
        // Cancelled first, so items can never be taken or moved, even when no handler matches.
        event.setCancelled(true);

        ItemStack current = event.getCurrentItem();
        if(current == null || current.getType() == Material.AIR)
            return;

        NBTItem nbtItem = new NBTItem(current);
        // Items without the tag, such as those placed by fill, and ids with no registered handler
        // do nothing.
        if(nbtItem.hasKey(ITEM_ID)) {
            String id = nbtItem.getString(ITEM_ID);
            BiConsumer<InventoryClickEvent, NBTItem> consumer = clickHandler.get(id);
            if(consumer != null)
                consumer.accept(event, nbtItem);
        }
    }

    public void onClose(InventoryCloseEvent event) {
        // Removes the player's entry whichever Gui it holds.
        plugin.getGuiManager().removeGuiFrom(event.getPlayer().getUniqueId());
    }

    public void onDrag(InventoryDragEvent event) {
        event.setCancelled(true);
    }

    protected void fill(int from, int to, ItemStack stack) {
        // from is inclusive and to is exclusive: fill(0, 9, s) sets slots 0 to 8. No id tag is
        // applied here.
        for(int i = from; i < to; i++)
            inv.setItem(i, stack);
    }

}

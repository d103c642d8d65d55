/*
 * Lets a player toggle a locked chest's container options and go back to LockGui. fillSettings
 * repaints the whole 27-slot screen from the current settings, and each toggle handler flips one
 * flag and then repaints, so the button shows the new state.
 */
package me.mylogo.chestlock.guis;

import me.mylogo.chestlock.Lock;
import me.mylogo.chestlock.gui.Gui;
import me.mylogo.chestlock.lock.LockedChest;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class SettingsGui extends Gui {

    private final Player player;
    private final LockedChest lockedChest;

    public SettingsGui(final Lock plugin, final Player player, final LockedChest lockedChest) {
        super(plugin);
        this.player = player;
        this.lockedChest = lockedChest;

        // The inventory is built here in the constructor, before fillSettings draws into it.
        inv = Bukkit.createInventory(null, 9 * 3, plugin.getLockConfig().getChestSettingsTitle());

        fillSettings();

        addConsumer("public", () -> {
            getContainerSettings().togglePublicForEveryone();
            fillSettings();
        });
        addConsumer("extract", () -> {
            getContainerSettings().toggleDoesAllowExtraction();
            fillSettings();
        });
        addConsumer("insert", () -> {
            getContainerSettings().toggleDoesAllowInsertion();
            fillSettings();
        });

        addConsumer("back", () -> {
            goToGui(new LockGui(plugin, player, lockedChest), player);
        });

    }

    private void fillSettings() {
        // Blanking every slot first removes the buttons from the previous draw.
        fill(0, 9 * 3, LockGui.BLANK);
        // Container
        if (lockedChest.getLockType() == LockedChest.LockType.CONTAINER) {
            // The toggle buttons in slots 12 to 14 are placed only for container locks; other lock
            // types get just the back button.
            LockedChest.ContainerSettings settings = (LockedChest.ContainerSettings) lockedChest.getSettings();
            insert(9 + 3, "public", settings.isPublicForEveryone() ? plugin.getLockConfig().getPublicEnabledItem() : plugin.getLockConfig().getPublicDisabledItem());
            insert(9 + 4, "extract", settings.doesAllowExtraction() ? plugin.getLockConfig().getItemExtractEnabled() : plugin.getLockConfig().getItemExtractDisabled());
            insert(9 + 5, "insert", settings.doesAllowInsertion() ? plugin.getLockConfig().getItemInsertionEnabled() : plugin.getLockConfig().getItemInsertionDisabled());
        }

        insert(9 * 2, "back", plugin.getLockConfig().getBackItem());
    }

    private LockedChest.ContainerSettings getContainerSettings() {
        // The cast throws ClassCastException if the chest's settings are not ContainerSettings.
        return (LockedChest.ContainerSettings) lockedChest.getSettings();
    }

}

/*
 * Main menu for a locked chest, a 27-slot screen with buttons for the friends list, chest settings
 * and unlocking. Unlocking goes through a YesNoGui: confirming unregisters each of the chest's
 * positions, and declining reopens this same menu.
 */
package me.mylogo.chestlock.guis;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;

import me.mylogo.chestlock.Lock;
import me.mylogo.chestlock.gui.Gui;
import me.mylogo.chestlock.items.ItemBuilder;
import me.mylogo.chestlock.lock.LockedChest;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class LockGui extends Gui {

    /**
     * Gray glass filler that the other screens here also use for empty slots.
     */
    public static ItemStack BLANK = new ItemBuilder(XMaterial.GRAY_STAINED_GLASS_PANE.parseItem()).build();

    private final Player player;
    private final LockedChest lockedChest;

    public LockGui(final Lock plugin, final Player player, final LockedChest lockedChest) {
        super(plugin);
        this.player = player;
        this.lockedChest = lockedChest;

        addConsumer("friends", () -> {
            goToGui(new LockFriendsGui(plugin, player, lockedChest), player);
        });
        addConsumer("unlock", () -> {
            goToGui(new YesNoGui(plugin,
                    plugin.getLockConfig().getReallyUnlockTitle(),
                    (self) -> {
                        closeInventory(player);
                        // Iterating a copy keeps the loop unaffected if unregister changes the
                        // chest's own position list.
                        new ArrayList<>(lockedChest.getPositions()).forEach((pos) -> plugin.getLockManager().unregister(lockedChest, pos));
                    },
                    (self) -> {
                        closeInventory(player);
                        // Here this is the enclosing LockGui, so declining returns to the same
                        // menu instance.
                        goToGui(this, player);
                    }), player);
        });
        addConsumer("settings", () -> {
            goToGui(new SettingsGui(plugin, player, lockedChest), player);
        });

        fillItems();
    }

    private void fillItems() {

        // The friends button shows the viewer's own head.
        insert(9 + 2, "friends",
                new ItemBuilder(plugin.getUserManager().getInfo(player).getSkull())
                        .setName(plugin.getLockConfig().getLockGuiFriendsTitle())
                        .build());

        insert(9 + 6, "unlock", plugin.getLockConfig().getUnlockItem());
        insert(8, "settings", plugin.getLockConfig().getChestSettingsItem());
    }

    @Override
    protected void initInventory() {
        inv = Bukkit.createInventory(null, 9 * 3, plugin.getLockConfig().getLockTitle());
        fill(0, 9, BLANK);
        fill(9, 9 + 2, BLANK);
        // These blanks leave slots 11 and 15 open for the buttons, and the settings button
        // overwrites the blank in slot 8.
        fill(9 + 3, 9 + 6, BLANK);
        fill(9 + 7, 9 * 3, BLANK);
    }

}

/*
 * Lets a player pick someone to trust on a locked chest from a paged grid of heads. The candidate
 * list is built once, at construction, from online players the viewer can see. fillPlayers redraws
 * the top four rows and the paging buttons for the current page. A click on a head reads its _uuid
 * tag, checks that player against the chest's trusted list and owner, adds them, and returns to
 * the friends screen.
 */
package me.mylogo.chestlock.guis;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import me.mylogo.chestlock.Lock;
import me.mylogo.chestlock.gui.Gui;
import me.mylogo.chestlock.items.NBTItem;
import me.mylogo.chestlock.lock.LockedChest;
import me.mylogo.chestlock.user.LockUserInfo;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class ChoosePlayerGui extends Gui {

    private final Player player;
    private final LockedChest lockedChest;

    /**
     * Snapshot of visible online players taken when the screen opens, so anyone who joins later is
     * not listed, and clicks resolve only against this list.
     */
    private List<LockUserInfo> userInfos;

    /**
     * Zero-based page index; each page holds 36 heads.
     */
    private int page;

    public ChoosePlayerGui(final Lock plugin, final Player player, final LockedChest lockedChest) {
        super(plugin);
        this.player = player;
        this.lockedChest = lockedChest;
        this.userInfos = Bukkit.getOnlinePlayers().stream().filter(player::canSee)
                .map(OfflinePlayer::getUniqueId)
                .map(plugin.getUserManager()::getInfo)
                .collect(Collectors.toList());

        addConsumer("go_back", () -> goToGui(new LockFriendsGui(plugin, player, lockedChest), player));
        addConsumer("back", () -> {
            page--;
            fillPlayers();
        });
        addConsumer("next", () -> {
            page++;
            fillPlayers();
        });

        fillPlayers();
        // inv.getSize() - 9 is the first slot of the bottom row, slot 36 in this 45-slot
        // inventory.
        insert(inv.getSize() - 9, "go_back", plugin.getLockConfig().getBackItem());

    }

    private void fillPlayers() {
        // Page p shows entries 36p to 36p+35; with 80 players, page 1 shows indices 36 to 71.
        List<LockUserInfo> infos = userInfos.stream().skip(page * 9 * 4).limit(9 * 4).collect(Collectors.toList());
        for (int i = 0; i < 9 * 4; i++) {
            if (i < infos.size()) {
                inv.setItem(i, infos.get(i).getSkull());
            } else {
                // Clearing the unused slots removes heads left over from a fuller page shown
                // before.
                inv.setItem(i, null);
            }
        }

        if (page > 0) {
            insert(9 * 4 + 2, "back", plugin.getLockConfig().getPreviousPageItem());
        } else {
            inv.setItem(9 * 4 + 2, LockGui.BLANK);
        }
        // Next appears only when entries remain past this page: with 80 players, page 1 checks 80
        // > 72, which is true, and page 2 checks 80 > 108, which is false.
        if (userInfos.size() > (page + 1) * 9 * 4) {
            insert(9 * 4 + 6, "next", plugin.getLockConfig().getNextPageItem());
        } else {
            inv.setItem(9 * 4 + 6, LockGui.BLANK);
        }

    }

    @Override
    protected void initInventory() {
        inv = Bukkit.createInventory(null, 9 * 5, plugin.getLockConfig().getChoosePlayerGuiTitle());
        fill(9 * 4, 9 * 5, LockGui.BLANK);
    }

    @Override
    public void onClick(InventoryClickEvent e) {
        // Raw slots 36 and up cover the bottom control row and the player's own inventory, and
        // those clicks go to the base handler; only clicks on the head grid are cancelled and
        // handled here.
        if (e.getRawSlot() >= 9 * 4) {
            handleRegularClick(e);
            return;
        }
        e.setCancelled(true);
        ItemStack item = e.getCurrentItem();
        if (item == null || item.getType() == Material.AIR) {
            return;
        }
        NBTItem nbtItem = new NBTItem(item);
        if (!nbtItem.hasKey("_uuid")) {
            return;
        }
        UUID uuid = UUID.fromString(nbtItem.getString("_uuid"));

        LockUserInfo info = userInfos.stream().filter(x -> x.getUniqueId().equals(uuid)).findFirst().orElse(null);
        if (info == null) {
            return;
        }
        // The trusted check runs before the owner check, so an owner who is also trusted gets the
        // already-added message.
        if (lockedChest.isTrusted(info)) {
            player.sendMessage(plugin.getLockConfig().getFriendAlreadyAdded());
            return;
        }
        if (lockedChest.isOwner(info.getUniqueId())) {
            player.sendMessage(plugin.getLockConfig().getCannotAddYourself());
            return;
        }
        lockedChest.addTrusted(info);

        backToFriends();
    }

    private void backToFriends() {
        goToGui(new LockFriendsGui(plugin, player, lockedChest), player);
    }
    
    
}

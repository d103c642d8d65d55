/*
 * Shows the chest's trusted players five at a time in the middle row, with paging, removal, add,
 * copy and paste controls. fillFriends rebuilds the five head slots and the paging buttons from
 * lockedChest.getTrusted(), so each change is followed by a redraw. Clicking a head removes that
 * player, add opens ChoosePlayerGui, and copy and paste move a trusted list between chests through
 * the viewer's LockUserInfo.
 */
package me.mylogo.chestlock.guis;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import me.mylogo.chestlock.Lock;
import me.mylogo.chestlock.gui.Gui;
import me.mylogo.chestlock.items.ItemBuilder;
import me.mylogo.chestlock.items.NBTItem;
import me.mylogo.chestlock.lock.LockedChest;
import me.mylogo.chestlock.user.LockUserInfo;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class LockFriendsGui extends Gui {

    private final Player player;
    private final LockedChest lockedChest;

    /**
     * Zero-based page index; five friends per page.
     */
    private int page;

    public LockFriendsGui(final Lock plugin, final Player player, final LockedChest lockedChest) {
        super(plugin);
        this.player = player;
        this.lockedChest = lockedChest;

        addConsumer("next", () -> {
            page++;
            fillFriends();
        });
        addConsumer("back", () -> {
            page--;
            fillFriends();
        });
        addConsumer("go_back", () -> {
            goToGui(new LockGui(plugin, player, lockedChest), player);
        });
        addConsumer("add", () -> {
            goToGui(new ChoosePlayerGui(plugin, player, lockedChest), player);
        });
        addConsumer("friend", (e, item) -> {
            // Friend heads carry their UUID under the uuid tag written in fillFriends; a missing
            // or malformed tag makes parsing throw, which is logged and leaves the list unchanged.
            String fuuid = item.getString("uuid");
            try {
                UUID uuid = UUID.fromString(fuuid);
                // removeIf drops every entry with that UUID, so duplicates are removed too.
                lockedChest.getTrusted().removeIf(info -> info.getUniqueId().equals(uuid));
                fillFriends();
            } catch (Exception exe) {
                exe.printStackTrace();
            }
        });

        addConsumer("copy", () -> {
            LockUserInfo info = plugin.getUserManager().getInfo(player);
            // A fresh ArrayList is stored so later edits to this chest's list do not alter the
            // copied one.
            info.setCopiedList(new ArrayList<>(lockedChest.getTrusted()));
            player.sendMessage(plugin.getLockConfig().getFriendsCopied());
        });
        addConsumer("paste", () -> {
            LockUserInfo info = plugin.getUserManager().getInfo(player);
            List<LockUserInfo> copiedList = info.getCopiedList();
            if (copiedList != null) {
                // The copied list replaces the trusted list rather than merging into it, and is
                // copied again so chests pasted from the same copy do not share one list.
                lockedChest.setTrusted(new ArrayList<>(copiedList));
                fillFriends();
                player.sendMessage(plugin.getLockConfig().getFriendsPasted());
            } else {
                player.sendMessage(plugin.getLockConfig().getNoFriendsCopied());
            }
        });

        fillFriends();
        insert(9 * 2, "go_back", plugin.getLockConfig().getBackItem());

    }

    private void fillFriends() {
        // Page p shows trusted entries 5p to 5p+4 in slots 11 to 15; with 12 trusted, page 2 shows
        // entries 10 and 11.
        List<LockUserInfo> infos = lockedChest.getTrusted().stream().skip(page * 5).limit(5).collect(Collectors.toList());
        for (int i = 0; i < 5; i++) {
            if (i < infos.size()) {
                LockUserInfo info = infos.get(i);
                ItemBuilder builder = new ItemBuilder(info.getSkull());
                builder.setName(plugin.getLockConfig().getFriendSkullName()
                        .replace("%player%", info.getName()));
                builder.setLore(plugin.getLockConfig().getFriendsSkullLore());
                NBTItem nbtItem = new NBTItem(builder.build());
                nbtItem.setString("uuid", info.getUniqueId().toString());
                insert(9 + 2 + i, "friend", nbtItem.build());
            } else {
                inv.setItem(9 + 2 + i, null);
            }
        }

        if (page > 0) {
            insert(9 + 1, "back", plugin.getLockConfig().getPreviousPageItem());
        } else {
            inv.setItem(9 + 1, LockGui.BLANK);
        }
        // Next shows only if entries remain past this page: with 12 trusted, page 1 checks 12 >
        // 10, which is true, and page 2 checks 12 > 15, which is false.
        if (lockedChest.getTrusted().size() > (page + 1) * 5) {
            insert(9 + 7, "next", plugin.getLockConfig().getNextPageItem());
        } else {
            inv.setItem(9 + 7, LockGui.BLANK);
        }

    }

    @Override
    protected void initInventory() {
        inv = Bukkit.createInventory(null, 9 * 3, plugin.getLockConfig().getFriendsGuiTitle());
        // Blanks slots 0 to 9 and 17 to 26, leaving 10 and 16 for paging and 11 to 15 for heads;
        // the copy, add and paste buttons then overwrite slots 21 to 23, and the constructor puts
        // go_back on slot 18.
        fill(0, 9 + 1, LockGui.BLANK);
        fill(9 + 8, 9 * 3, LockGui.BLANK);
        insert(9 * 2 + 3, "copy", plugin.getLockConfig().getCopyFriendsItem());
        insert(9 * 2 + 4, "add", plugin.getLockConfig().getAddFriendItem());
        insert(9 * 2 + 5, "paste", plugin.getLockConfig().getPasteFriendsItem());
    }

}

/*
 * Each test drives the plugin with players, sneak-clicks, menu clicks and scheduler ticks from
 * PluginTest, then checks the outcome through the lock manager, user manager, config texts and
 * open menus. Every test starts on a fresh server and folder, so no lock carries over between
 * tests; restart stops and starts the server on the same folder, which is how saving and loading
 * are checked. Slot constants such as YES, FRIENDS and ADD are the menu positions named in
 * PluginTest.
 */
package me.mylogo.chestlock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import me.mylogo.chestlock.api.ChestLockGuiAPI;
import me.mylogo.chestlock.api.ILockedBlock;
import me.mylogo.chestlock.lock.LockedChest;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/**
 * One test for each job of the plugin, run from Lock as the server enables it.
 */
class JobsTest extends PluginTest {

    @Test
    void startAndStopKeepTheLocks() {
        // Enabling on an empty folder writes the default config and creates the data folder.
        assertTrue(new File(folder, "plugins/ChestLockGui/config.yml").isFile());
        assertTrue(new File(folder, "plugins/ChestLockGui/data").isDirectory());
        assertNotNull(server.getPluginCommand("clg").getExecutor());
        Player alice = join("alice"), bob = join("bob");
        // x=0 and x=-20 are far apart, so these become two separate single-chest locks.
        Block first = chest(0), second = chest(-20);
        lock(alice, first);
        lock(alice, second);
        // Bob is trusted on the first lock only; after the restart he must still be trusted there
        // and absent from the second.
        lockAt(first).addTrusted(plugin().getUserManager().getInfo(bob));
        ((LockedChest.ContainerSettings) lockAt(first).getSettings()).toggleDoesAllowInsertion();
        lockAt(second).getSettings().togglePublicForEveryone();
        ((LockedChest.ContainerSettings) lockAt(second).getSettings()).toggleDoesAllowExtraction();

        // Stopping saves the locks, and the new start loads them from the same folder.
        restart();
        assertTrue(new File(folder, "plugins/ChestLockGui/chests.json").isFile());
        assertTrue(new File(folder, "plugins/ChestLockGui/data/locked_chests.json").isFile());
        // Looked up through the new world, since the old Block objects belong to the stopped
        // server.
        LockedChest one = lockAt(world.getBlockAt(0, 64, 0)), two = lockAt(world.getBlockAt(-20, 64, 0));
        assertEquals("alice", one.getOwner().getName());
        assertTrue(one.isTrusted(bob.getUniqueId()));
        assertFalse(two.isTrusted(bob.getUniqueId()));
        LockedChest.ContainerSettings settings = (LockedChest.ContainerSettings) one.getSettings();
        // Only insertion was toggled on the first lock, so the other two flags must read as their
        // default, off.
        assertTrue(settings.doesAllowInsertion() && !settings.doesAllowExtraction() && !settings.isPublicForEveryone());
        settings = (LockedChest.ContainerSettings) two.getSettings();
        assertTrue(!settings.doesAllowInsertion() && settings.doesAllowExtraction() && settings.isPublicForEveryone());
        // Alice's claim list is rebuilt from the saved locks and holds both chests.
        assertEquals(2, plugin().getUserManager().getInfo(alice).getLockedChests().size());
    }

    @Test
    void lockingADoubleChestAsksFirst() {
        Player alice = join("alice");
        Block left = chest(0), right = chest(1), other = chest(5);
        // A sneak-click on an unlocked chest denies using the block, so the chest stays shut and
        // the request menu opens instead.
        alice.setSneaking(true);
        PlayerInteractEvent click = alice.rightClick(right);
        assertEquals(Event.Result.DENY, click.useInteractedBlock());
        assertEquals(config().getLockRequestTitle(), title(alice));
        // The menu closes on a later tick, hence tick() before checking.
        alice.click(YES);
        tick();
        assertNull(alice.getTopInventory());
        assertEquals(config().getYouLockedContainer(), last(alice.getMessages()));
        // The chests at x=0 and x=1 form a double chest, and both halves return the very same lock
        // object.
        assertTrue(lockAt(left) != null && lockAt(left) == lockAt(right));

        // The chest at x=5 stands apart; NO closes the menu and leaves it unlocked.
        sneakClick(alice, other);
        click(alice, NO);
        assertNull(alice.getTopInventory());
        assertNull(lockAt(other));
    }

    @Test
    void claimLimitStopsNewLocks() throws Exception {
        // Lowers the limit to one and reloads, so the first lock uses it up.
        editConfig("max_chest_claims: 10", "max_chest_claims: 1");
        Player alice = join("alice");
        Block first = chest(0), second = chest(3);
        lock(alice, first);
        lock(alice, second);
        assertNull(lockAt(second));
        // %max% is filled in with the limit, here 1.
        assertEquals(config().getYouCannotClaimMore().replace("%max%", "1"), last(alice.getMessages()));
    }

    @Test
    void strangersAreKeptOutButBypassGetsIn() {
        Player alice = join("alice"), bob = join("bob");
        Block chest = chest(0);
        lock(alice, chest);
        // A stranger's plain right-click opens nothing and names the owner.
        bob.rightClick(chest);
        assertNull(bob.getTopInventory());
        assertEquals(config().getContainerIsLocked("alice"), last(bob.getMessages()));
        bob.setSneaking(true);
        // Sneaking does not get a stranger in either; the block use is still denied.
        assertEquals(Event.Result.DENY, bob.rightClick(chest).useInteractedBlock());

        bob.setSneaking(false);
        // Bypass needs both the permission and turning it on with the command.
        bob.addPermission("clg.bypass");
        bob.performCommand("clg bypass");
        bob.rightClick(chest);
        // With bypass on, bob gets the chest's real inventory.
        assertEquals(((Chest) chest.getState()).getInventory(), bob.getTopInventory());
        assertEquals(config().getContainerIsLocked("alice"), last(bob.getMessages()));
    }

    @Test
    void ownerOpensTheLockMenu() {
        Player alice = join("alice");
        Block chest = chest(0);
        lock(alice, chest);
        // For the owner a sneak-click opens the lock menu, not the request menu.
        sneakClick(alice, chest);
        assertEquals(config().getLockTitle(), title(alice));
        assertEquals(config().getLockGuiFriendsTitle(), itemName(alice, FRIENDS));
        assertEquals(Material.PLAYER_HEAD, alice.getTopInventory().getItem(FRIENDS).getType());
        assertEquals(config().getUnlockItem().getItemMeta().getDisplayName(), itemName(alice, UNLOCK));
        assertEquals(config().getChestSettingsItem().getType(), alice.getTopInventory().getItem(SETTINGS).getType());
    }

    @Test
    void friendsAreAddedRemovedCopiedAndPasted() {
        Player alice = join("alice"), bob = join("bob"), carol = join("carol");
        Block chest = chest(0), other = chest(3);
        lock(alice, chest);
        lock(alice, other);
        sneakClick(alice, chest);
        click(alice, FRIENDS);
        assertEquals(config().getFriendsGuiTitle(), title(alice));
        click(alice, ADD);
        assertEquals(config().getChoosePlayerGuiTitle(), title(alice));
        // The choose-player menu lists players in join order: slot 0 is alice, 1 bob, 2 carol.
        click(alice, 1);
        assertEquals(config().getFriendsGuiTitle(), title(alice));
        click(alice, ADD);
        click(alice, 2);
        assertTrue(lockAt(chest).isTrusted(bob.getUniqueId()) && lockAt(chest).isTrusted(carol.getUniqueId()));
        // After both are added, bob takes the first friend slot.
        assertEquals("§abob", itemName(alice, FIRST_FRIEND));

        // Clicking a listed friend removes them at once, with no confirmation.
        click(alice, FIRST_FRIEND);
        assertFalse(lockAt(chest).isTrusted(bob.getUniqueId()));
        // Copy keeps the remaining list, carol only, which paste then adds to the chest at x=3.
        click(alice, COPY);
        assertEquals(config().getFriendsCopied(), last(alice.getMessages()));
        sneakClick(alice, other);
        click(alice, FRIENDS);
        click(alice, PASTE);
        assertEquals(config().getFriendsPasted(), last(alice.getMessages()));
        assertTrue(lockAt(other).isTrusted(carol.getUniqueId()));
    }

    @Test
    void settingsToggleAndShowTheirState() {
        Player alice = join("alice");
        Block chest = chest(0);
        lock(alice, chest);
        sneakClick(alice, chest);
        click(alice, SETTINGS);
        assertEquals(config().getChestSettingsTitle(), title(alice));
        // All three flags start off, so one click on each turns it on and swaps in its enabled
        // item.
        int[] slots = {PUBLIC, EXTRACT, INSERT};
        ItemStack[] on = {config().getPublicEnabledItem(), config().getItemExtractEnabled(), config().getItemInsertionEnabled()};
        for (int i = 0; i < slots.length; i++) {
            click(alice, slots[i]);
            assertEquals(on[i].getItemMeta().getDisplayName(), itemName(alice, slots[i]));
        }
        LockedChest.ContainerSettings settings = (LockedChest.ContainerSettings) lockAt(chest).getSettings();
        assertTrue(settings.isPublicForEveryone() && settings.doesAllowExtraction() && settings.doesAllowInsertion());
        // A second click turns public off again and shows the disabled item.
        click(alice, PUBLIC);
        assertEquals(config().getPublicDisabledItem().getItemMeta().getDisplayName(), itemName(alice, PUBLIC));
        click(alice, BACK);
        assertEquals(config().getLockTitle(), title(alice));
    }

    @Test
    void unlockAsksThenFreesEveryBlock() {
        Player alice = join("alice");
        Block left = chest(0), right = chest(1);
        // Locking one half covers the right half too, as the double-chest test shows.
        lock(alice, left);
        sneakClick(alice, left);
        click(alice, UNLOCK);
        assertEquals(config().getReallyUnlockTitle(), title(alice));
        // NO returns to the lock menu instead of closing it.
        click(alice, NO);
        assertEquals(config().getLockTitle(), title(alice));
        click(alice, UNLOCK);
        click(alice, YES);
        // Both halves are freed and the claim is dropped from alice's list.
        assertNull(lockAt(left));
        assertNull(lockAt(right));
        assertTrue(plugin().getUserManager().getInfo(alice).getLockedChests().isEmpty());
        assertNull(alice.getTopInventory());
    }

    @Test
    void hoppersFollowTheContainerSettings() {
        Player alice = join("alice");
        Inventory locked = ((Chest) chest(0).getState()).getInventory();
        // Chests at x=10 and x=11 form a double chest; locking x=11 covers both, so lockAt at x=10
        // below finds that same lock.
        chest(10);
        Inventory doubleChest = ((Chest) chest(11).getState()).getInventory();
        Inventory hopper = ((org.bukkit.block.Container) block(5, 0, Material.HOPPER).getState()).getInventory();
        lock(alice, world.getBlockAt(0, 64, 0));
        lock(alice, world.getBlockAt(11, 64, 0));
        locked.setItem(0, new ItemStack(Material.STONE, 2));
        hopper.setItem(0, new ItemStack(Material.DIRT, 3));

        // With default settings a hopper can neither take from nor put into a locked container.
        assertTrue(server.moveItem(locked, hopper).isCancelled());
        assertTrue(server.moveItem(hopper, locked).isCancelled());
        assertTrue(server.moveItem(hopper, doubleChest).isCancelled());
        ((LockedChest.ContainerSettings) lockAt(world.getBlockAt(0, 64, 0)).getSettings()).toggleDoesAllowExtraction();
        ((LockedChest.ContainerSettings) lockAt(world.getBlockAt(10, 64, 0)).getSettings()).toggleDoesAllowInsertion();
        // With extraction allowed, one of the two stones moves out, leaving 1.
        assertFalse(server.moveItem(locked, hopper).isCancelled());
        // With insertion allowed on the double chest, the dirt goes in.
        assertFalse(server.moveItem(hopper, doubleChest).isCancelled());
        assertEquals(1, locked.getItem(0).getAmount());
        assertEquals(Material.DIRT, doubleChest.getItem(0).getType());
    }

    @Test
    void explosionsSpareLockedBlocks() {
        Player alice = join("alice");
        Block locked = chest(0), free = chest(3), other = chest(6);
        lock(alice, locked);
        lock(alice, other);
        // The locked chest is kept out of the blast while the free chest in the same list is
        // destroyed.
        server.explodeBlock(free, List.of(locked, free));
        assertEquals(Material.CHEST, locked.getType());
        assertEquals(Material.AIR, free.getType());
        // Entity explosions spare locked blocks as well, and the lock itself remains.
        server.explodeEntity(List.of(other));
        assertEquals(Material.CHEST, other.getType());
        assertNotNull(lockAt(other));
    }

    @Test
    void placingBesideALockJoinsOrIsRefused() {
        Player alice = join("alice"), bob = join("bob");
        Block chest = chest(0);
        lock(alice, chest);
        Block beside = world.getBlockAt(1, 64, 0);
        // A chest beside a lock would join it as a double chest, so a stranger's placement is
        // cancelled with the locked message.
        assertTrue(bob.placeBlock(beside, Material.CHEST).isCancelled());
        assertEquals(Material.AIR, beside.getType());
        assertEquals(config().getContainerIsLocked("alice"), last(bob.getMessages()));
        // The owner's placement goes through, and the new half joins the existing lock.
        assertFalse(alice.placeBlock(beside, Material.CHEST).isCancelled());
        assertEquals(lockAt(chest), lockAt(beside));
        assertEquals(config().getYouAddedContainer(), last(alice.getMessages()));
    }

    @Test
    void onlyTheOwnerBreaksALockedBlock() {
        Player alice = join("alice"), bob = join("bob");
        Block chest = chest(0);
        lock(alice, chest);
        // Only the owner may break it; breaking removes the lock.
        assertTrue(bob.breakBlock(chest).isCancelled());
        assertEquals(config().getContainerIsLocked("alice"), last(bob.getMessages()));
        assertFalse(alice.breakBlock(chest).isCancelled());
        assertNull(lockAt(chest));
        assertEquals(config().getBrokeContainer(), last(alice.getMessages()));
    }

    @Test
    void commandsAnswerAndComplete() {
        // Read again after each dispatch, so later checks see the console's newest messages.
        List<String> console = server.getConsoleSender().getMessages();
        server.dispatchCommand(server.getConsoleSender(), "clg");
        // The bare command prints an info block; its second line carries the tag and version
        // checked here.
        assertTrue(console.get(1).contains("[Quarnel]") && console.get(1).contains("1.0.0"));
        assertTrue(last(console).contains("/clg bypass"));
        // chestlockgui reaches the same command, and bypass refuses a non-player.
        server.dispatchCommand(server.getConsoleSender(), "chestlockgui bypass");
        assertTrue(last(console).contains("Only players"));
        // rl reaches reload, which the console may run.
        server.dispatchCommand(server.getConsoleSender(), "clg rl");
        assertTrue(last(console).endsWith("Reloaded config."));

        Player alice = join("alice");
        alice.performCommand("clg reload");
        // Without permission, reload answers with the no-permission text.
        assertEquals(config().getNoPermissions(), last(alice.getMessages()));
        alice.addPermission("clg.bypass");
        alice.performCommand("clg bypass");
        assertTrue(plugin().getUserManager().getInfo(alice).isBypassing());
        alice.getInventory().setItemInHand(new ItemStack(Material.STICK));
        alice.setLocation(world.getBlockAt(0, 64, 0), 1, 0, 0);
        chest(3);
        alice.performCommand("clg item");
        // clg item reports the held item's material and then the chest's, in that order.
        assertTrue(alice.getMessages().get(2).endsWith("STICK") && last(alice.getMessages()).endsWith("CHEST"));
        // Completion lists the subcommand names in the order they were added and filters by
        // prefix.
        assertEquals(List.of("bypass", "reload", "item"), server.tabComplete(alice, "clg "));
        assertEquals(List.of("reload"), server.tabComplete(alice, "clg re"));
    }

    @Test
    void joiningRecordsTheNames() {
        Player alice = join("alice"), bob = join("bob");
        assertEquals("alice", plugin().getUserManager().getInfo(alice).getName());
        // The display name is recorded as well; join gives "The" + name.
        assertEquals("Thealice", plugin().getUserManager().getInfo(alice).getDisplayName());
        Block chest = chest(0);
        lock(alice, chest);
        bob.rightClick(chest);
        assertTrue(last(bob.getMessages()).contains("alice"));
    }

    @Test
    void apiTellsLocksAndUsers() {
        Player alice = join("alice"), bob = join("bob");
        Block chest = chest(0);
        // Null for a block that has no lock.
        assertNull(ChestLockGuiAPI.getLockedBlockAt(chest));
        lock(alice, chest);
        ILockedBlock locked = ChestLockGuiAPI.getLockedBlockAt(chest);
        assertEquals(alice.getUniqueId(), locked.getOwner().getUniqueId());
        assertTrue(locked.isOwner(alice.getUniqueId()) && locked.canUse(alice.getUniqueId()));
        // A stranger is neither owner nor trusted, so canUse is false too.
        assertFalse(locked.isOwner(bob.getUniqueId()) || locked.isTrusted(bob.getUniqueId()) || locked.canUse(bob.getUniqueId()));
        assertEquals("bob", ChestLockGuiAPI.getUserInfo(bob.getUniqueId()).getName());
    }

    @Test
    void configTextsAndItems() {
        // Default texts come with the prefix already in front.
        assertEquals("§8[§6ChestLock§8]§r §aYou locked this container.", config().getYouLockedContainer());
        ItemStack unlock = config().getUnlockItem();
        assertEquals(Material.BARRIER, unlock.getType());
        assertEquals("§cUnlock", unlock.getItemMeta().getDisplayName());
        assertEquals(List.of("§7Remove this lock"), unlock.getItemMeta().getLore());
        assertTrue(config().isLockable(Material.BARREL));
    }

    @Test
    void menusKeepTheirItemsAndCloseOnDisable() {
        Player alice = join("alice"), bob = join("bob");
        Block chest = chest(0);
        lock(alice, chest);
        sneakClick(alice, chest);
        ItemStack unlock = alice.getTopInventory().getItem(UNLOCK);
        // Clicks on a menu slot and drags are cancelled, so menu items cannot be taken.
        assertTrue(alice.click(SETTINGS - 1).isCancelled());
        assertTrue(alice.drag().isCancelled());
        assertEquals(unlock, alice.getTopInventory().getItem(UNLOCK));
        // Bob has another chest's request menu open at the same time.
        sneakClick(bob, chest(5));
        // Stopping the server closes every plugin menu.
        server.stop();
        assertNull(alice.getTopInventory());
        assertNull(bob.getTopInventory());
    }
}

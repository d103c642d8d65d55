/*
 * Pins the edge cases that the behaviour in JobsTest rests on, with the same PluginTest helpers.
 * Several tests rewrite config.yml through editConfig, which reloads the plugin mid-test, to check
 * both sides of a setting. Others register a listener of their own to veto an event and show the
 * plugin respects it.
 */
package me.mylogo.chestlock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import me.mylogo.chestlock.api.events.OpenRequestLockGuiEvent;
import me.mylogo.chestlock.lock.LockedChest;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/**
 * The rules, branches and error paths that the jobs rest on.
 */
class RulesTest extends PluginTest {

    /**
     * Closing the inventory first keeps an earlier menu from passing the title check; no tick is
     * needed because the request menu opens during the click itself.
     */
    private boolean offersLock(Player player, Block block, Material inHand) {
        player.getInventory().setItemInHand(new ItemStack(inHand));
        player.closeInventory();
        player.setSneaking(true);
        player.rightClick(block);
        return config().getLockRequestTitle().equals(title(player));
    }

    @Test
    void theHandDecidesWhetherTheLockMenuOpens() throws Exception {
        Player alice = join("alice");
        Block chest = chest(0);
        // By default only an empty hand opens the menu.
        assertTrue(offersLock(alice, chest, Material.AIR));
        assertFalse(offersLock(alice, chest, Material.STICK));
        assertFalse(offersLock(alice, chest, Material.STONE));
        editConfig("lock_only_empty_hand: true", "lock_only_empty_hand: false");
        // With the empty-hand rule off a stick works, but flint and steel and stone still do not.
        assertTrue(offersLock(alice, chest, Material.STICK));
        assertFalse(offersLock(alice, chest, Material.FLINT_AND_STEEL));
        assertFalse(offersLock(alice, chest, Material.STONE));
    }

    @Test
    void noLockMenuForOtherBlocksOrWhenAnotherPluginSaysNo() {
        Player alice = join("alice");
        // A block outside the lockable list never opens the menu.
        assertFalse(offersLock(alice, block(0, 0, Material.STONE), Material.AIR));
        // Cancelling OpenRequestLockGuiEvent keeps the menu shut from then on.
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void veto(OpenRequestLockGuiEvent event) {
                event.setCancelled(true);
            }
        }, plugin());
        assertFalse(offersLock(alice, chest(3), Material.AIR));
    }

    @Test
    void theHighestReadableClaimPermissionWins() {
        Player alice = join("alice");
        alice.addPermission("clg.maxclaims.x");
        // A non-numeric suffix is ignored, leaving the config's default of 10.
        assertEquals(10, config().getMaxClaims(alice));
        alice.addPermission("clg.maxclaims.5");
        alice.addPermission("clg.maxclaims.20");
        // Of several numeric permissions the largest counts, not the last added.
        assertEquals(20, config().getMaxClaims(alice));
    }

    @Test
    void ownerTrustedAndPublicMayUseAStrangerMayNot() {
        Player alice = join("alice"), bob = join("bob"), carol = join("carol");
        Block chest = chest(0);
        lock(alice, chest);
        LockedChest locked = lockAt(chest);
        locked.addTrusted(plugin().getUserManager().getInfo(bob));
        assertTrue(locked.canUse(alice.getUniqueId()) && locked.canUse(bob.getUniqueId()));
        bob.rightClick(chest);
        // Trusted bob opens the chest normally.
        assertNotNull(bob.getTopInventory());
        assertFalse(locked.canUse(carol.getUniqueId()));
        carol.rightClick(chest);
        assertNull(carol.getTopInventory());
        // Once public is on, even a stranger may open it.
        locked.getSettings().togglePublicForEveryone();
        carol.rightClick(chest);
        assertNotNull(carol.getTopInventory());
    }

    @Test
    void aBypassingPlayerGetsTheLockMenuOnlyWithThePermission() {
        Player alice = join("alice"), bob = join("bob");
        Block chest = chest(0);
        lock(alice, chest);
        bob.performCommand("clg bypass");
        // Without permission the toggle is refused and bypass stays off.
        assertEquals(config().getNoPermissions(), last(bob.getMessages()));
        assertFalse(plugin().getUserManager().getInfo(bob).isBypassing());
        bob.addPermission("clg.bypass");
        bob.performCommand("clg bypass");
        // With bypass on, a non-owner's sneak-click opens the owner's lock menu.
        sneakClick(bob, chest);
        assertEquals(config().getLockTitle(), title(bob));
    }

    @Test
    void aLockKeepsItsClaimUntilItsLastBlockIsGone() {
        Player alice = join("alice");
        Block left = chest(0), right = chest(1);
        lock(alice, left);
        // Breaking one half keeps the lock on the other, so the claim still counts.
        alice.breakBlock(left);
        assertNotNull(lockAt(right));
        assertEquals(1, plugin().getUserManager().getInfo(alice).getLockedChests().size());
        // The claim is dropped only when the last block of the lock is gone.
        alice.breakBlock(right);
        assertTrue(plugin().getUserManager().getInfo(alice).getLockedChests().isEmpty());
    }

    @Test
    void locksAtNegativeCoordinates() {
        Player alice = join("alice");
        // Negative x and z; the second chest is two blocks away, so it is not part of the lock.
        Block chest = block(-17, -33, Material.CHEST), near = block(-15, -33, Material.CHEST);
        lock(alice, chest);
        assertNotNull(lockAt(chest));
        assertNull(lockAt(near));
        // The mirrored positive position stays unlocked, so negative coordinates are kept apart
        // from positive ones.
        assertNull(lockAt(world.getBlockAt(17, 64, 33)));
        alice.breakBlock(chest);
        assertNull(lockAt(chest));
    }

    @Test
    void explosionsBreakLocksWhenConfigured() throws Exception {
        // With break_on_explosion on, a locked chest is destroyed and its lock removed.
        editConfig("break_on_explosion: false", "break_on_explosion: true");
        Player alice = join("alice");
        Block chest = chest(0), spared = chest(3);
        lock(alice, chest);
        lock(alice, spared);
        server.explodeEntity(List.of(chest));
        assertEquals(Material.AIR, chest.getType());
        assertNull(lockAt(chest));
        // A listener cancels the explosion, and the block and its lock both stay.
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void cancel(EntityExplodeEvent event) {
                event.setCancelled(true);
            }
        }, plugin());
        server.explodeEntity(List.of(spared));
        assertEquals(Material.CHEST, spared.getType());
        assertNotNull(lockAt(spared));
    }

    @Test
    void friendMenusRefuseRepeats() {
        Player alice = join("alice");
        join("bob");
        Block chest = chest(0);
        lock(alice, chest);
        sneakClick(alice, chest);
        click(alice, FRIENDS);
        // Paste with nothing copied reports that no friends were copied.
        click(alice, PASTE);
        assertEquals(config().getNoFriendsCopied(), last(alice.getMessages()));
        click(alice, ADD);
        // Slot 0 is alice herself, whom she cannot add.
        click(alice, 0);
        assertEquals(config().getCannotAddYourself(), last(alice.getMessages()));
        // Adds bob and returns to the friends menu, where adding him again is refused.
        click(alice, 1);
        click(alice, ADD);
        click(alice, 1);
        assertEquals(config().getFriendAlreadyAdded(), last(alice.getMessages()));
    }

    @Test
    void menusShowFiveFriendsAndThirtySixPlayersAPage() {
        Player alice = join("alice");
        // Forty players join after alice, 41 online in all.
        for (int i = 0; i < 40; i++) {
            join("p" + i);
        }
        Block chest = chest(0);
        lock(alice, chest);
        // Trusts the six players after alice, p0 to p5.
        server.getOnlinePlayers().stream().skip(1).limit(6)
                .forEach(player -> lockAt(chest).addTrusted(plugin().getUserManager().getInfo(player)));
        sneakClick(alice, chest);
        click(alice, FRIENDS);
        // Five friends a page, so page two begins with the sixth friend, p5.
        click(alice, NEXT);
        assertEquals("§ap5", itemName(alice, FIRST_FRIEND));
        click(alice, ADD);
        // Slot 42 turns to the next page; with 36 players a page and alice first, index 36 is p35,
        // shown by display name.
        click(alice, 42);
        assertEquals("§a§lThep35", itemName(alice, 0));
    }

    @Test
    void configKeepsChangedValuesAndGetsMissingKeysBack() throws Exception {
        // Cuts every line from max_chest_claims through break_on_explosion and sets 3; on reload
        // the changed value stays and the removed keys come back with defaults.
        editConfig("(?s)max_chest_claims: 10.*?break_on_explosion: false", "max_chest_claims: 3");
        String saved = Files.readString(folder.toPath().resolve("plugins/ChestLockGui/config.yml"));
        assertTrue(saved.contains("max_chest_claims: 3") && saved.contains("break_on_explosion: false"));
        assertEquals(3, config().getMaxClaims());
    }

    @Test
    void badConfigEntriesAreReportedAndSkipped() throws Exception {
        // An unknown material in the lockable list is logged by name and skipped, and BARREL still
        // loads.
        editConfig("  - BARREL\n", "  - NOT_A_BLOCK\n  - BARREL\n");
        assertTrue(server.getConsoleSender().getMessages().stream().anyMatch(message -> message.contains("NOT_A_BLOCK")));
        assertTrue(config().isLockable(Material.BARREL));
        // A bad item type and an unknown item path both yield dirt, named after the problem and
        // the config path.
        editConfig("type: BARRIER", "type: NOT_AN_ITEM");
        for (ItemStack item : List.of(config().getUnlockItem(), config().getItem("nothing"))) {
            assertEquals(Material.DIRT, item.getType());
        }
        assertEquals("Invalid type/data for items.unlock", config().getUnlockItem().getItemMeta().getDisplayName());
        assertEquals("Could not find items.nothing", config().getItem("nothing").getItemMeta().getDisplayName());
    }
}

/*
 * Holds one player's lock data: the UUID, the name and a display name, a player-head item built on
 * first use, the chests the player has locked, a copied list of users and a bypass flag. Only the
 * UUID, name and display name pass through save and the JSON constructor, so the locked chests,
 * copied list and bypass flag exist in memory only. The display name resolves in order: stored
 * value, then the online player's display name (cached), then the plain name.
 */
package me.mylogo.chestlock.user;

import com.cryptomorin.xseries.XMaterial;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import me.mylogo.chestlock.api.ILockUserInfo;
import me.mylogo.chestlock.items.NBTItem;
import me.mylogo.chestlock.lock.LockedChest;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class LockUserInfo implements ILockUserInfo {

    private UUID uuid;
    private String name;
    private String display;
    private ItemStack skull;
    private List<LockUserInfo> copiedList;
    private Set<LockedChest> lockedChests = new HashSet<>();
    private boolean bypassing;

    public LockUserInfo(UUID uuid) {
        this.uuid = uuid;
    }

    public LockUserInfo(JsonObject object) {
        // The "u" key is required. A missing "n" gives the placeholder name, and a missing "d"
        // leaves display null so getDisplayName resolves it later.
        uuid = UUID.fromString(object.get("u").getAsString());
        if (object.has("n"))
            name = object.get("n").getAsString();
        else name = "NoneYet";
        if (object.has("d"))
            display = object.get("d").getAsString();
    }

    /**
     * Runs only on the first getSkull call, so the head owner and title reflect the name at that
     * moment. A later setName does not rebuild the item.
     */
    private void initSkull() {
        skull = XMaterial.PLAYER_HEAD.parseItem();
        SkullMeta itemMeta = (SkullMeta) skull.getItemMeta();
        itemMeta.setOwner(name);
        itemMeta.setDisplayName("§a§l" + getDisplayName());
        skull.setItemMeta(itemMeta);
        // Tags the item with the UUID string under "_uuid", so the item can be mapped back to this
        // user.
        skull = new NBTItem(skull).setString("_uuid", getUniqueId().toString()).build();
    }

    public JsonObject save() {
        JsonObject object = new JsonObject();
        object.addProperty("u", uuid.toString());
        object.addProperty("n", name);
        object.addProperty("d", display);
        return object;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public String getName() {
        return name;
    }

    public ItemStack getSkull() {
        if (skull == null) initSkull();
        // Returns a copy so callers cannot alter the cached item.
        return skull.clone();
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        if (display != null)
            return display;
        Player player = Bukkit.getPlayer(getUniqueId());
        if (player != null) {
            // Cached once found, so later changes to the player's display name are not picked up.
            display = player.getDisplayName();
            return display;
        }
        return name;
    }

    public void setDisplayName(String display) {
        this.display = display;
    }

    /**
     * Null until setCopiedList is called.
     */
    public List<LockUserInfo> getCopiedList() {
        return copiedList;
    }

    public void setCopiedList(List<LockUserInfo> copiedList) {
        this.copiedList = copiedList;
    }

    @Override
    public String toString() {
        return "LockUserInfo{" +
                "uuid=" + uuid +
                ", name='" + name + '\'' +
                ", display='" + display + '\'' +
                ", skull=" + skull +
                '}';
    }

    public void addLockedChest(LockedChest chest) {
        lockedChests.add(chest);
    }

    public void removeLockedChest(LockedChest chest) {
        lockedChests.remove(chest);
    }

    public Set<LockedChest> getLockedChests() {
        return lockedChests;
    }

    /**
     * Returns the new state; for example, false becomes true and true is returned.
     */
    public boolean toggleBypass() {
        bypassing = !bypassing;
        return bypassing;
    }

    public boolean isBypassing() {
        return bypassing;
    }

}

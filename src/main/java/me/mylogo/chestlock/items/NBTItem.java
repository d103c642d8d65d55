/*
 * Each setter reads the meta, sets the value and writes the meta back, because a changed meta
 * reaches the stack only through setItemMeta. Keys are namespaced with the instance from
 * Lock.getInstance, so they can be made only once that instance is set.
 */
package me.mylogo.chestlock.items;

import me.mylogo.chestlock.Lock;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

/**
 * String tags on a copy of an item, kept in its meta's persistent data under the plugin's keys.
 */
public class NBTItem {

    private final ItemStack stack;

    public NBTItem(ItemStack stack) {
        // Cloned so tagging leaves the caller's item untouched; build returns this copy.
        this.stack = stack.clone();
    }

    public NBTItem setString(String key, String value) {
        ItemMeta meta = stack.getItemMeta();
        meta.getPersistentDataContainer().set(key(key), PersistentDataType.STRING, value);
        stack.setItemMeta(meta);
        return this;
    }

    public boolean hasKey(String key) {
        return stack.getItemMeta().getPersistentDataContainer().has(key(key), PersistentDataType.STRING);
    }

    public String getString(String key) {
        // Null when the key is absent.
        return stack.getItemMeta().getPersistentDataContainer().get(key(key), PersistentDataType.STRING);
    }

    public ItemStack build() {
        return stack;
    }

    private NamespacedKey key(String key) {
        return new NamespacedKey(Lock.getInstance(), key);
    }
}

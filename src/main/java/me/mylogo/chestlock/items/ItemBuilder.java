/*
 * Works on one ItemStack and the meta read from it once; the setters change only that meta, which
 * build writes back into the stack.
 */
package me.mylogo.chestlock.items;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Sets the name and lore of an item; build() hands out the item itself, buildCloned() a copy.
 */
public class ItemBuilder {

    private final ItemStack stack;
    private final ItemMeta meta;

    public ItemBuilder(Material material) {
        this(new ItemStack(material));
    }

    public ItemBuilder(ItemStack stack) {
        this.stack = stack;
        this.meta = stack.getItemMeta();
    }

    public ItemBuilder setName(String name) {
        meta.setDisplayName(name);
        return this;
    }

    public ItemBuilder setLore(List<String> lore) {
        meta.setLore(lore);
        return this;
    }

    public ItemStack build() {
        stack.setItemMeta(meta);
        return stack;
    }

    public ItemStack buildCloned() {
        // Since build writes the meta first, the copy carries the name and lore, while later
        // setter calls change only the builder's own stack.
        return build().clone();
    }
}

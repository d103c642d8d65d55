package me.mylogo.chestlock.items;

import me.mylogo.chestlock.Lock;

/**
 * The plugin's item helper, built first when Lock is enabled. Items are made through ItemBuilder
 * and tagged through NBTItem.
 */
public class ItemManager {

    public ItemManager(Lock plugin) {
    }
}

// Stand-in for Bukkit's Inventory: a titled row of slots that belongs to a holder (null for menus).
package org.bukkit.inventory;

public class Inventory {
    private final InventoryHolder holder;
    private final ItemStack[] contents;
    private final String title;

    public Inventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.contents = new ItemStack[size];
        this.title = title;
    }

    public int getSize() {
        return contents.length;
    }

    public ItemStack getItem(int index) {
        return contents[index];
    }

    public void setItem(int index, ItemStack item) {
        contents[index] = item;
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public String getTitle() {
        return title;
    }

    /** Host side: puts the item onto a stack of the same type, or else into the first empty slot. */
    public void addItem(ItemStack item) {
        int empty = -1;
        for (int slot = 0; slot < getSize(); slot++) {
            ItemStack stack = getItem(slot);
            if (stack != null && stack.getType() == item.getType()) {
                stack.setAmount(stack.getAmount() + item.getAmount());
                setItem(slot, stack);
                return;
            }
            if (stack == null && empty < 0) {
                empty = slot;
            }
        }
        if (empty >= 0) {
            setItem(empty, item);
        }
    }
}

package org.bukkit.inventory;

import java.util.HashMap;

/** Stand-in (stubs/) for Bukkit's Inventory: numbered slots, a holder and a title. */
public class Inventory {

    private static final int MAX_STACK = 64;

    private final InventoryHolder holder;
    private final String title;
    private final ItemStack[] items;

    public Inventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.title = title;
        this.items = new ItemStack[size];
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    /** Stand-in: the title it was created with. */
    public String getTitle() {
        return title;
    }

    public int getSize() {
        return items.length;
    }

    /** The item in the slot itself (changing it changes the inventory), or null. */
    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item == null ? null : item.clone();
    }

    /** Fills similar stacks, then empty slots, up to 64 a slot; returns what did not fit, by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < add.length; i++) {
            int left = add[i].getAmount();
            for (int pass = 0; pass < 2; pass++) {
                for (int slot = 0; slot < items.length && left > 0; slot++) {
                    if (pass == 0 ? add[i].isSimilar(items[slot]) : items[slot] == null) {
                        if (items[slot] == null) {
                            setItem(slot, add[i]);
                            items[slot].setAmount(0);
                        }
                        int moved = Math.min(left, MAX_STACK - items[slot].getAmount());
                        items[slot].setAmount(items[slot].getAmount() + moved);
                        left -= moved;
                    }
                }
            }
            if (left > 0) {
                ItemStack rest = add[i].clone();
                rest.setAmount(left);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }
}

package org.bukkit.inventory;

import org.bukkit.Material;

/** Stand-in (stubs/) for Bukkit's PlayerInventory: 36 slots, the hotbar (0-8) holding the main hand. */
public class PlayerInventory extends Inventory {

    private int heldItemSlot;

    public PlayerInventory() {
        // Only 36 slots here, while Bukkit adds four armour slots and the off hand.
        super(null, 36, "Inventory");
    }

    public ItemStack getItemInMainHand() {
        ItemStack item = getItem(heldItemSlot);
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    public void setItemInMainHand(ItemStack item) {
        setItem(heldItemSlot, item);
    }

    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8) {
            throw new IllegalArgumentException("Slot is not between 0 and 8: " + slot);
        }
        heldItemSlot = slot;
    }
}

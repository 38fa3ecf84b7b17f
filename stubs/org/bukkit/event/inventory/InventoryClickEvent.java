package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** Stand-in (stubs/) for Bukkit's InventoryClickEvent: a click on one raw slot. */
public class InventoryClickEvent extends InventoryInteractEvent {

    private final int rawSlot;

    public InventoryClickEvent(Inventory inventory, HumanEntity whoClicked, int rawSlot) {
        super(inventory, whoClicked);
        this.rawSlot = rawSlot;
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public ItemStack getCurrentItem() {
        // Slots past this inventory give null here, while Bukkit reads them from the player's own
        // inventory.
        return rawSlot >= 0 && rawSlot < getInventory().getSize() ? getInventory().getItem(rawSlot) : null;
    }
}

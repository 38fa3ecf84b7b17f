package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;

/** Stand-in (stubs/) for Bukkit's InventoryDragEvent. */
public class InventoryDragEvent extends InventoryInteractEvent {

    /**
     * Carries no slots, items or cursor.
     */
    public InventoryDragEvent(Inventory inventory, HumanEntity whoClicked) {
        super(inventory, whoClicked);
    }
}

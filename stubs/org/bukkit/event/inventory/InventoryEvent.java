package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

/** Stand-in (stubs/) for Bukkit's InventoryEvent: an event about the open (top) inventory. */
public abstract class InventoryEvent extends Event {

    private final Inventory inventory;

    protected InventoryEvent(Inventory inventory) {
        this.inventory = inventory;
    }

    public Inventory getInventory() {
        return inventory;
    }
}

package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;

/** Stand-in (stubs/) for Bukkit's InventoryCloseEvent. */
public class InventoryCloseEvent extends InventoryEvent {

    private final HumanEntity player;

    /**
     * Takes the inventory itself, where Bukkit's takes an InventoryView.
     */
    public InventoryCloseEvent(Inventory inventory, HumanEntity player) {
        super(inventory);
        this.player = player;
    }

    public HumanEntity getPlayer() {
        return player;
    }
}

package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.Inventory;

/** Stand-in (stubs/) for Bukkit's InventoryInteractEvent: a player acting in an inventory. */
public abstract class InventoryInteractEvent extends InventoryEvent implements Cancellable {

    private final HumanEntity whoClicked;

    /**
     * Keeps no Result, unlike Bukkit's; cancelling just sets Event's flag.
     */
    protected InventoryInteractEvent(Inventory inventory, HumanEntity whoClicked) {
        super(inventory);
        this.whoClicked = whoClicked;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }
}

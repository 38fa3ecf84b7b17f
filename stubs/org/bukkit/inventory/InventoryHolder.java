package org.bukkit.inventory;

/** Stand-in (stubs/) for Bukkit's InventoryHolder. */
public interface InventoryHolder {

    Inventory getInventory();
}

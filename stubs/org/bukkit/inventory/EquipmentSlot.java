package org.bukkit.inventory;

/** Stand-in (stubs/) for Bukkit's EquipmentSlot: the main hand. */
public enum EquipmentSlot {
    HAND
}

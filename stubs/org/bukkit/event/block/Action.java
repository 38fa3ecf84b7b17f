package org.bukkit.event.block;

/** Stand-in (stubs/) for Bukkit's Action of a PlayerInteractEvent. */
public enum Action {
    RIGHT_CLICK_AIR,
    RIGHT_CLICK_BLOCK
}

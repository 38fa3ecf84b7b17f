package org.bukkit.event;

/** Stand-in (stubs/) for Bukkit's EventPriority, in calling order. */
public enum EventPriority {
    /**
     * Has no LOWEST or MONITOR, unlike Bukkit's EventPriority.
     */
    LOW,
    NORMAL,
    HIGH,
    HIGHEST
}

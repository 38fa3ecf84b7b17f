package org.bukkit.event;

/** Stand-in (stubs/) for Bukkit's EventPriority, in calling order. */
public enum EventPriority {
    LOWEST,
    LOW,
    NORMAL,
    HIGH,
    HIGHEST,
    MONITOR
}

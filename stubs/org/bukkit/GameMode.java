package org.bukkit;

/** Stand-in (stubs/) for Bukkit's GameMode: the modes the plugin names. */
public enum GameMode {
    SURVIVAL,
    SPECTATOR
}

package org.bukkit;

/** Stand-in (stubs/) for Bukkit's Particle: the particles the plugin and its config name. */
public enum Particle {
    HEART,
    TOTEM_OF_UNDYING
}

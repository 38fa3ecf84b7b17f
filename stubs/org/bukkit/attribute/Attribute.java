package org.bukkit.attribute;

/** Stand-in (stubs/) for Bukkit's Attribute: the one attribute the plugin sets. */
public enum Attribute {
    MAX_HEALTH
}

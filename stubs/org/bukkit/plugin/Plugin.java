package org.bukkit.plugin;

/** Stand-in (stubs/) for Bukkit's Plugin: a plugin known by name. */
public interface Plugin {

    String getName();
}

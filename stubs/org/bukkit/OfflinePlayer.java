package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

/** Stand-in (stubs/) for Bukkit's OfflinePlayer: a player known by name and UUID, online or not. */
public interface OfflinePlayer {

    String getName();

    UUID getUniqueId();

    boolean isOnline();

    Player getPlayer();
}

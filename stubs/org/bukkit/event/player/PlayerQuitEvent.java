package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Stand-in (stubs/) for Bukkit's PlayerQuitEvent. */
public class PlayerQuitEvent extends PlayerEvent {

    public PlayerQuitEvent(Player player) {
        super(player);
    }
}

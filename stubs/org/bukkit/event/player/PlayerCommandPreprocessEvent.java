package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/** Stand-in (stubs/) for Bukkit's PlayerCommandPreprocessEvent: a cancelled command does not run. */
public class PlayerCommandPreprocessEvent extends PlayerEvent implements Cancellable {

    public PlayerCommandPreprocessEvent(Player player) {
        super(player);
    }
}

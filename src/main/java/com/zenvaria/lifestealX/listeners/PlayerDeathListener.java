/*
 * Handles deaths that have no player killer. Unless heart drops are set as PvP-only, a player
 * whose loaded heart count is above the configured minimum drops one heart item where they died
 * and loses one heart.
 */
package com.zenvaria.lifestealX.listeners;

import com.zenvaria.lifestealX.LifestealX;
import com.zenvaria.lifestealX.data.PlayerData;

import java.util.Optional;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class PlayerDeathListener implements Listener {
    private final LifestealX plugin;

    public PlayerDeathListener(LifestealX plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player player = event.getEntity();
        Player killer = player.getKiller();

        // Hearts are handled by PlayerKillListener for PvP deaths
        if (killer != null) {
            return;
        }

        // Non-PvP deaths drop a heart unless heart drops are PvP-only
        if (!plugin.getConfigManager().isHeartDropPvPOnly()) {
            Optional<PlayerData> dataOpt = plugin.getPlayerDataManager().getPlayerData(player);
            dataOpt.ifPresent(data -> {
                // The check is strictly greater, so a player at the minimum keeps it. With a
                // minimum of 3, a player on 4 drops to 3, and a player on 3 loses nothing. If no
                // data is loaded, nothing happens.
                if (data.getHearts() > plugin.getConfigManager().getMinHearts()) {
                    plugin.getHeartManager().dropHearts(player, player.getLocation(), 1);
                    plugin.getHeartManager().removeHearts(player, 1);
                }
            });
        }
    }
}

package com.zenvaria.lifestealX.listeners;

import com.zenvaria.lifestealX.LifestealX;
import com.zenvaria.lifestealX.data.PlayerData;
import com.zenvaria.lifestealX.utils.ColorUtils;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Handles player join and quit events
 *
 * Manages:
 * - Loading player data on join
 * - Applying correct max health based on hearts
 * - Unloading data on quit
 */
public class PlayerJoinListener implements Listener {

    private final LifestealX plugin;

    public PlayerJoinListener(LifestealX plugin) {
        this.plugin = plugin;
    }

    /**
     * Handle player login (off the main thread) - ban dead players if ban-on-death is enabled
     */
    @EventHandler(priority = EventPriority.LOW)
    public void onPlayerLogin(AsyncPlayerPreLoginEvent event) {
        // If ban-on-death is not enabled, allow all logins
        if (!plugin.getConfigManager().isBanOnDeath()) {
            return;
        }

        // Load offline data (waiting for the result) and check dead status
        try {
            // join() blocks until the stored data loads. This runs on the async pre-login thread,
            // so it holds up only this login.
            PlayerData data =
                plugin.getPlayerDataManager().loadOfflinePlayerData(event.getUniqueId()).join();

            // Null data, such as a player with no stored record, is let in.
            if (data != null && data.isDead()) {
                // Disallow login for dead players
                String kickMessage = plugin.getMessageManager().getMessage("messages.death-ban-login");
                event.disallow(AsyncPlayerPreLoginEvent.Result.KICK_BANNED,
                    ColorUtils.colorize(kickMessage));
            }
        } catch (Exception e) {
            // If we can't load data, allow login (fail open)
        }
    }

    /**
     * Handle player join - load data and apply max health
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();

        // Load player data asynchronously, then apply on main thread
        plugin.getPlayerDataManager().loadPlayerData(player.getUniqueId(), player.getName())
            .thenAccept(data -> {
                // Schedule synchronous update on main thread
                plugin.getServer().getScheduler().runTask(plugin, () -> {
                    // The player may quit between the load finishing and this task running; an
                    // offline player is left untouched.
                    if (!player.isOnline()) {
                        return;
                    }

                    // Apply max health based on loaded data
                    plugin.getHeartManager().updatePlayerHealth(player, data);

                    // Handle spectator-on-death for dead players
                    if (data.isDead() && plugin.getConfigManager().isSpectatorOnDeath()) {
                        player.setGameMode(GameMode.SPECTATOR);
                        plugin.getMessageManager().sendMessage(player, "messages.dead-spectator-join");
                    }
                });
            })
            .exceptionally(throwable -> {
                // Handle errors gracefully
                plugin.getLogger().severe("Failed to load data for " + player.getName());
                // Returning null completes the chain; the player's health and game mode are left
                // unchanged for this session.
                return null;
            });
    }

    /**
     * Handle player quit - unload data
     */
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();

        // Unload player data from memory
        plugin.getPlayerDataManager().unloadPlayerData(player.getUniqueId());
    }
}

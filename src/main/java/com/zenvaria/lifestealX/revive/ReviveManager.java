/*
 * Brings dead players back and builds the totem items that mark a revive. A revive loads the
 * target's stored data asynchronously and rejects unknown or living players. It then clears the
 * dead flag, resets hearts to the configured default, and saves and caches the data. On the server
 * thread it restores an online target's health and game mode, plays effects and messages both
 * players. Revive tokens are totems tagged with a boolean under a plugin-scoped key in their
 * persistent data, and isReviveToken recognises them by that key, not by name or lore.
 */
package com.zenvaria.lifestealX.revive;

import com.zenvaria.lifestealX.LifestealX;
import com.zenvaria.lifestealX.data.PlayerData;
import com.zenvaria.lifestealX.utils.ColorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class ReviveManager {

    private final LifestealX plugin;
    /**
     * Shared by createReviveToken and isReviveToken, and exposed through getReviveTokenKey.
     */
    private final NamespacedKey reviveTokenKey;

    public ReviveManager(LifestealX plugin) {
        this.plugin = plugin;
        this.reviveTokenKey = new NamespacedKey(plugin, "revive_token");
    }

    public void revivePlayer(UUID targetUuid, Player reviver) {
        // The callback runs on whichever thread completes the load, so every message and player
        // change below is handed to the server thread with runTask.
        plugin.getPlayerDataManager().loadOfflinePlayerData(targetUuid).thenAccept(data -> {
            if (data == null) {
                Bukkit.getScheduler().runTask(plugin, () -> 
                    plugin.getMessageManager().sendMessage(reviver, "messages.player-not-found"));
                return;
            }

            if (!data.isDead()) {
                Bukkit.getScheduler().runTask(plugin, () ->
                    plugin.getMessageManager().sendMessage(reviver, "messages.player-not-dead"));
                return;
            }

            data.setDead(false);
            // Only current hearts are reset; max hearts and prestige level stay as stored.
            data.setHearts(plugin.getConfigManager().getDefaultHearts());
            plugin.getPlayerDataManager().savePlayerData(data);
            // Saved and then cached, so later lookups of this UUID see the revived state.
            plugin.getPlayerDataManager().updateCache(targetUuid, data);

            Bukkit.getScheduler().runTask(plugin, () -> {
                Player target = Bukkit.getPlayer(targetUuid);
                // An offline target only gets the saved data; health, game mode and effects are
                // applied now only when the target is online.
                if (target != null && target.isOnline()) {
                    plugin.getHeartManager().updatePlayerHealth(target, data);
                    // Only spectator mode is switched; a target in any other mode keeps it.
                    if (target.getGameMode() == GameMode.SPECTATOR) {
                        target.setGameMode(GameMode.SURVIVAL);
                    }
                    playReviveEffects(target);
                    
                    Map<String, String> targetPlaceholders = new HashMap<>();
                    targetPlaceholders.put("%hearts%", String.valueOf(data.getHearts()));
                    targetPlaceholders.put("%max_hearts%", String.valueOf(data.getMaxHearts()));
                    plugin.getMessageManager().sendMessage(target, "messages.you-were-revived", targetPlaceholders);
                }

                // The reviver is told of success whether or not the target is online.
                Map<String, String> placeholders = new HashMap<>();
                placeholders.put("%player%", data.getPlayerName());
                plugin.getMessageManager().sendMessage(reviver, "messages.player-revived", placeholders);
            });
        });
    }

    /**
     * Resolves the name only to get a UUID, then defers to the UUID overload. That overload loads
     * the data a second time and performs all the dead and not-found checks.
     */
    public void revivePlayer(String playerName, Player reviver) {
        plugin.getPlayerDataManager().loadOfflinePlayerData(playerName).thenAccept(data -> {
            if (data == null) {
                Bukkit.getScheduler().runTask(plugin, () ->
                    plugin.getMessageManager().sendMessage(reviver, "messages.player-not-found"));
                return;
            }
            revivePlayer(data.getUuid(), reviver);
        });
    }

    /**
     * The stack starts at one item and gets the requested amount only after the meta is applied.
     * If no meta is available, it returns a single untagged totem, which isReviveToken rejects.
     */
    public ItemStack createReviveToken(int amount) {
        ItemStack token = new ItemStack(Material.TOTEM_OF_UNDYING, 1);
        ItemMeta meta = token.getItemMeta();

        if (meta == null) {
            return token;
        }

        meta.setDisplayName(ColorUtils.colorize("&6✦ Revive Token ✦"));
        List<String> lore = new ArrayList<>();
        lore.add("");
        lore.add(ColorUtils.colorize("&7Use this token to revive"));
        lore.add(ColorUtils.colorize("&7a dead player."));
        lore.add("");
        lore.add(ColorUtils.colorize("&eRight Click on a dead player to revive."));
        meta.setLore(lore);

        PersistentDataContainer container = meta.getPersistentDataContainer();
        container.set(reviveTokenKey, PersistentDataType.BOOLEAN, true);

        token.setItemMeta(meta);
        token.setAmount(amount);

        return token;
    }

    /**
     * Requires both the totem material and the key. Only the key's presence is checked, not its
     * value, so a renamed plain totem without the tag returns false.
     */
    public boolean isReviveToken(ItemStack item) {
        if (item == null || item.getType() != Material.TOTEM_OF_UNDYING) {
            return false;
        }

        ItemMeta meta = item.getItemMeta();
        if (meta == null) {
            return false;
        }

        PersistentDataContainer container = meta.getPersistentDataContainer();
        return container.has(reviveTokenKey, PersistentDataType.BOOLEAN);
    }

    private void playReviveEffects(Player player) {
        Location loc = player.getLocation();

        // Exceptions here are discarded, so a failed effect never affects the revive that was
        // already saved.
        try {
            player.sendTitle(
                ColorUtils.colorize("&a✦ Revived! ✦"),
                ColorUtils.colorize("&7You have been brought back to life!"),
                10, 60, 20
            );

            player.playSound(loc, Sound.ITEM_TOTEM_USE, 1.0f, 1.0f);

            // Location.add changes loc itself, so the heart particles on the next line also spawn
            // one block up.
            player.getWorld().spawnParticle(Particle.TOTEM_OF_UNDYING, loc.add(0, 1, 0), 100, 0.5, 1.0, 0.5, 0.5);
            player.getWorld().spawnParticle(Particle.HEART, loc, 20, 0.5, 0.5, 0.5, 0.1);
        } catch (Exception ignored) {
        }
    }

    public void clearCache() {
    }

    public NamespacedKey getReviveTokenKey() {
        return reviveTokenKey;
    }
}

package com.zenvaria.lifestealX.listeners;

import com.zenvaria.lifestealX.LifestealX;
import com.zenvaria.lifestealX.data.PlayerData;
import com.zenvaria.lifestealX.utils.ColorUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

/**
 * Handles PvP kills to implement lifesteal mechanic
 *
 * When a player kills another player:
 * - Killer gains 1 heart
 * - Victim loses 1 heart
 *
 * Respects:
 * - Maximum hearts
 * - Always works on PvP kills
 */
public class PlayerKillListener implements Listener {

    private final LifestealX plugin;

    public PlayerKillListener(LifestealX plugin) {
        this.plugin = plugin;
    }

    /**
     * Handle player kills
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerKill(PlayerDeathEvent event) {
        Player victim = event.getEntity();
        Player killer = victim.getKiller();

        // Only handle PvP kills
        if (killer == null || killer.equals(victim)) {
            return;
        }

        processLifesteal(killer, victim);
    }

    /**
     * Process lifesteal mechanic: moves one heart from the victim to the killer
     * and notifies both players.
     */
    private void processLifesteal(Player killer, Player victim) {
        Optional<PlayerData> killerDataOpt = plugin.getPlayerDataManager().getPlayerData(killer);
        Optional<PlayerData> victimDataOpt = plugin.getPlayerDataManager().getPlayerData(victim);

        // Skip if either player's data is not loaded
        if (killerDataOpt.isEmpty() || victimDataOpt.isEmpty()) {
            // If either side's data is not loaded, no hearts move and no messages are sent.
            return;
        }

        PlayerData killerData = killerDataOpt.get();
        PlayerData victimData = victimDataOpt.get();

        // Check if victim has any hearts left to lose
        if (victimData.getHearts() <= 0) {
            // A victim at 0 hearts loses nothing and the killer gains nothing.
            return; // Victim already dead or at minimum
        }

        // Cache old values for message display
        int killerOldHearts = killerData.getHearts();
        int victimOldHearts = victimData.getHearts();

        plugin.getHeartManager().removeHearts(victim, 1);

        // Calculate new values for display after the actual operation
        int victimNewHearts = Math.max(0, victimOldHearts - 1);

        // Handle killer gaining heart
        if (killerData.getHearts() < killerData.getMaxHearts()) {
            plugin.getHeartManager().addHearts(killer, 1);

            // Calculate new values for display
            int killerNewHearts = killerOldHearts + 1;

            // Killer message
            Map<String, String> killerPlaceholders = new HashMap<>();
            killerPlaceholders.put("%victim%", victim.getName());
            killerPlaceholders.put("%hearts%", String.valueOf(killerNewHearts));
            killerPlaceholders.put("%max_hearts%", String.valueOf(killerData.getMaxHearts()));
            plugin.getMessageManager().sendMessage(killer, "messages.heart-stolen", killerPlaceholders);

            // Sound effects
            killer.playSound(killer.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.0f, 1.0f);

            // Send actionbar message to killer
            try {
                String actionbar = ColorUtils.colorize("&a+1 ❤ &7from &c" + victim.getName());
                killer.spigot().sendMessage(ChatMessageType.ACTION_BAR,
                    TextComponent.fromLegacyText(actionbar));
            } catch (Exception ignored) {}
        } else {
            // Killer already at max hearts
            Map<String, String> maxPlaceholders = new HashMap<>();
            maxPlaceholders.put("%victim%", victim.getName());
            plugin.getMessageManager().sendMessage(killer, "messages.kill-max-hearts", maxPlaceholders);
        }

        // Victim message
        Map<String, String> victimPlaceholders = new HashMap<>();
        victimPlaceholders.put("%killer%", killer.getName());
        victimPlaceholders.put("%hearts%", String.valueOf(victimNewHearts));
        victimPlaceholders.put("%max_hearts%", String.valueOf(victimData.getMaxHearts()));
        plugin.getMessageManager().sendMessage(victim, "messages.heart-lost", victimPlaceholders);

        // Send actionbar message to victim
        try {
            String actionbar = ColorUtils.colorize("&c-1 ❤ &7to &e" + killer.getName());
            victim.spigot().sendMessage(ChatMessageType.ACTION_BAR,
                TextComponent.fromLegacyText(actionbar));
        } catch (Exception ignored) {}

    }
}

/*
 * Resolves "lifestealx" placeholders for PlaceholderAPI. onRequest prefers in-memory data for an
 * online player and otherwise loads stored data. getValue maps the parameter to a value from that
 * data, and getDefault gives fallback values when no data is found. Both return null for unknown
 * parameters. The formatting helpers turn heart and prestige counts into capped symbol strings.
 */
package com.zenvaria.lifestealX.placeholders;

import com.zenvaria.lifestealX.LifestealX;
import com.zenvaria.lifestealX.data.PlayerData;

import java.util.Optional;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;
import org.jetbrains.annotations.NotNull;

public class LifestealExpansion extends PlaceholderExpansion {

    private final LifestealX plugin;

    public LifestealExpansion(LifestealX plugin) {
        this.plugin = plugin;
    }

    @Override
    public @NotNull String getIdentifier() {
        return "lifestealx";
    }

    @Override
    public @NotNull String getAuthor() {
        return "ZenvaRia";
    }

    @Override
    public @NotNull String getVersion() {
        return plugin.getDescription().getVersion();
    }

    /**
     * Returning true keeps the expansion registered when PlaceholderAPI reloads its expansions.
     */
    @Override
    public boolean persist() {

        return true;
    }

    @Override
    public String onRequest(OfflinePlayer player, @NotNull String params) {
        // A null player gets the same fallback values as a player whose data can't be found.
        if (player == null) {
            return getDefault(params);
        }

        // Try loaded data for online players first
        if (player.isOnline() && player.getPlayer() != null) {
            // An empty Optional means the data isn't in memory, so control falls through to the
            // stored-data load below.
            Optional<PlayerData> dataOpt = plugin.getPlayerDataManager().getPlayerData(player.getPlayer());
            if (dataOpt.isPresent()) {
                return getValue(dataOpt.get(), params);
            }
        }

        // Otherwise load their stored data
        try {
            // join() blocks the calling thread until the stored data is loaded. Any exception is
            // swallowed and leads to the defaults at the end.
            PlayerData data = plugin.getPlayerDataManager()
                .loadOfflinePlayerData(player.getUniqueId())
                .join();

            if (data != null) {
                return getValue(data, params);
            }
        } catch (Exception e) {
            // Silent fail
        }

        return getDefault(params);
    }

    /**
     * Get placeholder value based on parameter
     */
    private String getValue(PlayerData data, String param) {
        if (data == null) {
            return getDefault(param);
        }

        // Lower-casing makes the keys case-insensitive, so "Hearts" and "HEARTS" both resolve.
        switch (param.toLowerCase()) {
            // Basic placeholders
            case "hearts":
                return String.valueOf(data.getHearts());

            case "max_hearts":
                return String.valueOf(data.getMaxHearts());

            case "prestige":
                return String.valueOf(data.getPrestigeLevel());

            case "withdrawable":
                return String.valueOf(data.getWithdrawableHearts());

            // Status placeholders
            case "is_dead":
                return String.valueOf(data.isDead());

            case "status":
                return data.isDead() ? "Dead" : "Alive";

            case "status_symbol":
                return data.isDead() ? "☠" : "❤";

            // Health conversion
            case "health":
                // Each heart = 2 HP in Minecraft
                return String.valueOf(data.getHearts() * 2);

            case "max_health":
                return String.valueOf(data.getMaxHearts() * 2);

            // Formatted placeholders
            case "hearts_formatted":
                return formatHearts(data.getHearts());

            case "prestige_formatted":
                return formatPrestige(data.getPrestigeLevel());

            case "hearts_bar":
                return createHeartsBar(data.getHearts(), data.getMaxHearts());

            case "hearts_percentage":
                if (data.getMaxHearts() == 0) return "0";
                // Integer division truncates. For example, 7 of 20 hearts gives 700 / 20 = 35, and
                // 1 of 3 gives 100 / 3 = 33.
                return String.valueOf((data.getHearts() * 100) / data.getMaxHearts());

            default:
                return null; // Placeholder not found
        }
    }

    /**
     * Get default value when player data is unavailable
     */
    private String getDefault(String param) {
        // This switch must list the same keys as getValue so that each known placeholder has a
        // fallback instead of null.
        switch (param.toLowerCase()) {
            case "hearts":
            case "max_hearts":
            case "prestige":
            case "withdrawable":
            case "health":
            case "max_health":
            case "hearts_percentage":
                return "0";

            case "is_dead":
                return "false";

            case "status":
                return "Unknown";

            case "status_symbol":
                return "?";

            case "hearts_formatted":
            case "prestige_formatted":
            case "hearts_bar":
                return "";

            default:
                return null;
        }
    }

    /**
     * Format hearts as heart symbols
     */
    private String formatHearts(int hearts) {
        StringBuilder sb = new StringBuilder();
        // The count is clamped to 0..20, so -2 hearts gives an empty string and 25 hearts gives 20
        // symbols.
        int displayHearts = Math.min(Math.max(hearts, 0), 20); // Cap at 20 hearts

        for (int i = 0; i < displayHearts; i++) {
            sb.append("❤");
        }

        return sb.toString();
    }

    /**
     * Format prestige with symbols
     */
    private String formatPrestige(int prestige) {
        StringBuilder sb = new StringBuilder();
        // The same clamping applies here with a range of 0..10, so prestige 12 shows 10 stars.
        int displayPrestige = Math.min(Math.max(prestige, 0), 10); // Cap at 10 stars

        for (int i = 0; i < displayPrestige; i++) {
            sb.append("⭐");
        }

        return sb.toString();
    }

    /**
     * Create visual hearts bar
     */
    private String createHeartsBar(int current, int max) {
        // Returning early for a zero max avoids dividing by zero in the scaling step below.
        if (max == 0) return "";

        // Capping the current value at max keeps the filled part from exceeding the bar's length.
        int filled = Math.min(current, max);

        // For display purposes, cap at 10 visual positions
        int displayMax = Math.min(max, 10);

        // Scale filled value for display
        int displayFilled = (int) Math.ceil((double) filled / max * displayMax);
        int empty = displayMax - displayFilled;

        StringBuilder bar = new StringBuilder();

        // Add filled blocks
        for (int i = 0; i < displayFilled; i++) {
            bar.append("█");
        }

        // Add empty blocks
        for (int i = 0; i < empty; i++) {
            bar.append("░");
        }

        return bar.toString();
    }
}

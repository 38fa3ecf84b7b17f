/*
 * Runs the prestige trade: a player gives up a configured number of hearts and gets a higher
 * prestige level and a larger max-heart cap. canPrestige gates the trade on the config switch,
 * loaded player data, a minimum of cost plus one hearts, and the prestige ceiling. prestige
 * repeats that check and computes the new values before writing them to the PlayerData. It then
 * refreshes health, saves, plays title, sound, firework and particle effects, and sends a success
 * message. Thresholds are read from ConfigManager on every call, so a config reload takes effect
 * without rebuilding this object.
 */
package com.zenvaria.lifestealX.prestige;

import com.zenvaria.lifestealX.LifestealX;
import com.zenvaria.lifestealX.data.PlayerData;
import com.zenvaria.lifestealX.utils.ColorUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.FireworkMeta;

public class PrestigeManager {

    private final LifestealX plugin;

    public PrestigeManager(LifestealX plugin) {
        this.plugin = plugin;
    }

    public int getPrestigeCost() {
        return plugin.getConfigManager().getPrestigeHeartCost();
    }
    /**
     * One more than the cost, so the player keeps at least one heart after paying; with a cost of
     * 10 a player needs 11 hearts.
     */
    public int getMinimumHeartsRequired() {
        return getPrestigeCost() + 1;
    }

    public int getMaxHeartsIncrease() {
        return plugin.getConfigManager().getPrestigeMaxHeartsIncrease();
    }

    /**
     * Returns false for a disabled feature, a player with no loaded data, too few hearts, or a
     * player already at the max level. With a max of 100, a player at level 99 passes and one at
     * 100 does not.
     */
    public boolean canPrestige(Player player) {

        if (!plugin.getConfigManager().isPrestigeEnabled()) {
            return false;
        }

        Optional<PlayerData> dataOpt = plugin.getPlayerDataManager().getPlayerData(player);
        if (dataOpt.isEmpty()) {
            return false;
        }

        PlayerData data = dataOpt.get();
        int minimumRequired = getMinimumHeartsRequired();

        if (data.getHearts() < minimumRequired) {
            return false;
        }

        if (data.getPrestigeLevel() >= plugin.getConfigManager().getMaxPrestigeLevel()) {
            return false;
        }

        return true;
    }

    public boolean prestige(Player player) {
        if (!canPrestige(player)) {
            return false;
        }

        // The data is looked up again because canPrestige only returns a boolean.
        Optional<PlayerData> dataOpt = plugin.getPlayerDataManager().getPlayerData(player);
        if (dataOpt.isEmpty()) {
            return false;
        }

        PlayerData data = dataOpt.get();
        int cost = getPrestigeCost();
        int maxHeartsIncrease = getMaxHeartsIncrease();
        // Taken from the level before incrementPrestige runs, so it is the level the player is
        // about to reach.
        int newPrestige = data.getPrestigeLevel() + 1;

        // Calculate new values — do NOT apply yet
        int newHearts = data.getHearts() - cost;
        // With 15 hearts, a cap of 20, a cost of 10 and an increase of 1, this gives 5 hearts and
        // a cap of 21.
        int newMaxHearts = data.getMaxHearts() + maxHeartsIncrease;

        // Safety check: prevent hearts from dropping below 1
        if (newHearts < 1) {
            // The failure message reports the current hearts, the cost-plus-one minimum and the
            // cost, so the player can see the shortfall.
            Map<String, String> placeholders = new HashMap<>();
            placeholders.put("%hearts%", String.valueOf(data.getHearts()));
            placeholders.put("%minimum_required%", String.valueOf(getMinimumHeartsRequired()));
            placeholders.put("%prestige_cost%", String.valueOf(cost));
            plugin.getMessageManager().sendMessage(player, "messages.prestige-not-enough-hearts", placeholders);
            return false;
        }

        // All checks passed — now apply changes to data
        data.incrementPrestige();
        // Nothing is written to the data before this point, so every earlier return leaves the
        // player unchanged; the health refresh and the save below both read these updated values.
        data.setMaxHearts(newMaxHearts);
        data.setHearts(newHearts);

        // Update player health
        plugin.getHeartManager().updatePlayerHealth(player, data);

        // Save player data
        plugin.getPlayerDataManager().savePlayerData(data);

        // Play effects
        playPrestigeEffects(player, newPrestige, cost);

        // Send success message
        Map<String, String> placeholders = new HashMap<>();
        // Filled from the computed values rather than re-read from the data, so the message shows
        // exactly what was applied.
        placeholders.put("%level%", String.valueOf(newPrestige));
        placeholders.put("%max_hearts%", String.valueOf(newMaxHearts));
        placeholders.put("%hearts%", String.valueOf(newHearts));
        placeholders.put("%cost%", String.valueOf(cost));
        plugin.getMessageManager().sendMessage(player, "messages.prestige-success", placeholders);

        return true;
    }

    /**
     * Gives the hearts still missing to reach the minimum, or 0 once it is met. With a cost of 10
     * (minimum 11) and 7 hearts this returns 4; a null player or one with no data gets the full
     * 11.
     */
    public int getHeartsNeeded(Player player) {
    	if (player == null) {
    	        return getMinimumHeartsRequired();
    	    }

    	    Optional<PlayerData> dataOpt = plugin.getPlayerDataManager().getPlayerData(player);
    	    if (dataOpt.isEmpty()) {
    	        return getMinimumHeartsRequired();
    	    }

    	    PlayerData data = dataOpt.get();
    	    int minimumRequired = getMinimumHeartsRequired();
    	    int currentHearts = data.getHearts();

    	    if (currentHearts >= minimumRequired) {
    	        return 0;
    	    }

    	    return minimumRequired - currentHearts;
    }

    /**
     * Purely cosmetic; it runs after the data is saved, so nothing here can undo the prestige.
     * Title timings are in ticks: 10 to fade in, 60 to stay, 20 to fade out.
     */
    private void playPrestigeEffects(Player player, int prestigeLevel, int cost) {
        Location loc = player.getLocation();

        // Title and subtitle
        String title = ColorUtils.colorize("&6⭐ Prestige " + prestigeLevel + " ⭐");
        String subtitle = ColorUtils.colorize("&a+1 Max Heart! &c-" + cost + " Hearts");
        player.sendTitle(title, subtitle, 10, 60, 20);

        player.playSound(loc, Sound.UI_TOAST_CHALLENGE_COMPLETE, 1.0f, 1.0f);
        player.playSound(loc, Sound.ENTITY_PLAYER_LEVELUP, 1.0f, 0.5f);

        // The first firework spawns on the next tick, then two more 5 and 10 ticks later at 2
        // blocks either side on the x axis. The shared loc is cloned so the offsets never shift
        // the original.
        Bukkit.getScheduler().runTask(plugin, () -> {
            spawnFirework(loc);
            
            Bukkit.getScheduler().runTaskLater(plugin, () -> spawnFirework(loc.clone().add(2, 0, 0)), 5L);
            Bukkit.getScheduler().runTaskLater(plugin, () -> spawnFirework(loc.clone().add(-2, 0, 0)), 10L);
        });

        // Any exception from the particle call is discarded so the remaining effects and the
        // success message still run.
        try {
            player.getWorld().spawnParticle(Particle.TOTEM_OF_UNDYING, 
                loc.clone().add(0, 1, 0), 
                50, 0.5, 1.0, 0.5, 0.1);
        } catch (Exception ignored) {}
    }

    /**
     * Does nothing when the location has no world; spawning or meta errors are swallowed so a
     * failed firework never interrupts the caller.
     */
    private void spawnFirework(Location location) {
        if (location.getWorld() == null) return;

        try {
            Firework firework = location.getWorld().spawn(location, Firework.class);
            FireworkMeta meta = firework.getFireworkMeta();

            FireworkEffect effect = FireworkEffect.builder()
                    .withColor(Color.RED, Color.YELLOW, Color.ORANGE)
                    .withFade(Color.WHITE)
                    .with(FireworkEffect.Type.BALL_LARGE)
                    .trail(true)
                    .flicker(true)
                    .build();

            meta.addEffect(effect);
            meta.setPower(1);
            firework.setFireworkMeta(meta);
        } catch (Exception ignored) {}
    }

    /**
     * Same value as getMinimumHeartsRequired, under a second name.
     */
    public int getRequiredHearts() {
        return getMinimumHeartsRequired();
    }

    /**
     * Read from config on each call, so it follows reloads.
     */
    public int getMaxPrestigeLevel() {
        return plugin.getConfigManager().getMaxPrestigeLevel();
    }
}

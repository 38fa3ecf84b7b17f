package com.zenvaria.lifestealX.hearts;

import com.zenvaria.lifestealX.LifestealX;
import com.zenvaria.lifestealX.data.PlayerData;
import com.zenvaria.lifestealX.utils.ColorUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Changes players' heart counts, mirrors them onto max health and persists them through the player
 * data manager.
 */
public class HeartManager {

    private final LifestealX plugin;
    /**
     * Holds the time of each player's last successful claim. Entries are only added or overwritten
     * in this class.
     */
    private final Map<UUID, Long> claimCooldowns;
    private static final long CLAIM_COOLDOWN_MS = 500;

    public HeartManager(LifestealX plugin) {
        this.plugin = plugin;
        this.claimCooldowns = new ConcurrentHashMap<>();
    }

    /**
     * Add hearts to a player
     *
     * @param player The player to add hearts to
     * @param amount The number of hearts to add
     */
    public void addHearts(Player player, int amount) {
        Optional<PlayerData> dataOpt = plugin.getPlayerDataManager().getPlayerData(player);
        dataOpt.ifPresent(data -> {
            // The result is capped at the player's max, e.g. 18 + 5 with max 20 gives 20.
            int newHearts = Math.min(data.getHearts() + amount, data.getMaxHearts());
            data.setHearts(newHearts);
            updatePlayerHealth(player, data);
            plugin.getPlayerDataManager().savePlayerData(data);
        });
    }

    /**
     * Remove hearts from a player
     *
     * @param player The player to remove hearts from
     * @param amount The number of hearts to remove
     */
    public void removeHearts(Player player, int amount) {
        Optional<PlayerData> dataOpt = plugin.getPlayerDataManager().getPlayerData(player);
        dataOpt.ifPresent(data -> {
            // The unclamped value decides death: 3 hearts minus 5 stores 0 and still triggers
            // death because -2 <= 0.
            int newHearts = data.getHearts() - amount;
            data.setHearts(Math.max(0, newHearts));

            // Check if player should die
            if (newHearts <= 0) {
                // handlePlayerDeath saves the data itself, and the save below runs after it as
                // well.
                handlePlayerDeath(player, data);
            } else {
                updatePlayerHealth(player, data);
            }

            plugin.getPlayerDataManager().savePlayerData(data);
        });
    }

    /**
     * Set a player's hearts to a specific amount
     *
     * @param player The player
     * @param hearts The number of hearts to set
     */
    public void setHearts(Player player, int hearts) {
        Optional<PlayerData> dataOpt = plugin.getPlayerDataManager().getPlayerData(player);
        dataOpt.ifPresent(data -> {
            // Clamped into 0..max, e.g. -3 gives 0 and 25 with max 20 gives 20. Setting 0 here
            // does not trigger death handling.
            data.setHearts(Math.min(Math.max(0, hearts), data.getMaxHearts()));
            updatePlayerHealth(player, data);
            plugin.getPlayerDataManager().savePlayerData(data);
        });
    }

    /**
     * Set a player's max hearts
     *
     * @param player    The player
     * @param maxHearts The maximum number of hearts
     */
    public void setMaxHearts(Player player, int maxHearts) {
        Optional<PlayerData> dataOpt = plugin.getPlayerDataManager().getPlayerData(player);
        dataOpt.ifPresent(data -> {
            // Max hearts is at least 1, and current hearts are trimmed down to the new max.
            data.setMaxHearts(Math.max(1, maxHearts));
            if (data.getHearts() > data.getMaxHearts()) {
                data.setHearts(data.getMaxHearts());
            }
            updatePlayerHealth(player, data);
            plugin.getPlayerDataManager().savePlayerData(data);
        });
    }

    /**
     * Update a player's max health based on their hearts
     * Each heart equals 2 health points (1 heart = 2 HP, like Minecraft's default)
     *
     * @param player The player
     * @param data   The player's data
     */
    public void updatePlayerHealth(Player player, PlayerData data) {
        if (player == null || !player.isOnline()) {
            return;
        }

        // Bukkit entity and attribute calls belong on the main server thread, so calls from other
        // threads are deferred to a task.
        if (!Bukkit.isPrimaryThread()) {
            Bukkit.getScheduler().runTask(plugin, () -> updatePlayerHealthSync(player, data));
        } else {
            updatePlayerHealthSync(player, data);
        }
    }

    /**
     * Internal method to update health synchronously
     */
    private void updatePlayerHealthSync(Player player, PlayerData data) {
        // Checked again because a deferred task may run after the player has logged out.
        if (player == null || !player.isOnline()) {
            return;
        }

        try {
            AttributeInstance attribute = player.getAttribute(Attribute.MAX_HEALTH);
            if (attribute != null) {
                // 2 HP per heart with a floor of 2 HP, e.g. 7 hearts gives 14.0 and 0 hearts still
                // gives 2.0.
                double maxHealth = Math.max(2, data.getHearts() * 2.0);
                attribute.setBaseValue(maxHealth);

                // Ensure player's current health doesn't exceed max health
                if (player.getHealth() > maxHealth) {
                    player.setHealth(maxHealth);
                }
            }
        } catch (Exception e) {
            plugin.getLogger().warning("Failed to update health for " + player.getName() + ": " + e.getMessage());
        }
    }

    /**
     * Initialize a player's health from their stored data
     *
     * @param player The player
     */
    public void initializePlayerHealth(Player player) {
        PlayerData data = plugin.getPlayerDataManager().getOrCreatePlayerData(player);
        updatePlayerHealth(player, data);
    }

    /**
     * Claim a heart from a heart item
     *
     * @param player The player claiming the heart
     * @return true if the heart was successfully claimed
     */
    public boolean claimHeart(Player player) {
        if (player == null || !player.isOnline()) {
            return false;
        }

        UUID uuid = player.getUniqueId();
        long now = System.currentTimeMillis();

        // Check cooldown
        Long lastClaim = claimCooldowns.get(uuid);
        // A claim within 500 ms of the last successful one is refused, e.g. a last claim at 1000
        // blocks 1400 but allows 1500.
        if (lastClaim != null && (now - lastClaim) < CLAIM_COOLDOWN_MS) {
            return false;
        }

        // Check if player has a heart item in main hand
        ItemStack item = player.getInventory().getItemInMainHand();
        if (item == null || !plugin.getHeartItem().isHeartItem(item)) {
            return false;
        }

        int amount = item.getAmount();
        if (amount <= 0) {
            return false;
        }

        Optional<PlayerData> dataOpt = plugin.getPlayerDataManager().getPlayerData(player);
        if (dataOpt.isEmpty()) {
            return false;
        }

        PlayerData data = dataOpt.get();

        // Check if player is already at max hearts
        if (data.getHearts() >= data.getMaxHearts()) {
            Map<String, String> placeholders = new HashMap<>();
            placeholders.put("%hearts%", String.valueOf(data.getHearts()));
            placeholders.put("%max_hearts%", String.valueOf(data.getMaxHearts()));
            plugin.getMessageManager().sendMessage(player, "messages.heart-max-reached", placeholders);
            return false;
        }

        // Update cooldown
        claimCooldowns.put(uuid, now);

        // Calculate how many hearts we can add (limited by max-hearts)
        int heartsToAdd = Math.min(1, data.getMaxHearts() - data.getHearts());

        // Remove 1 heart item
        if (amount > 1) {
            item.setAmount(amount - 1);
        } else {
            player.getInventory().setItemInMainHand(null);
        }

        // Add hearts
        data.addHearts(heartsToAdd);
        int newHearts = data.getHearts();

        // Update health attributes
        updatePlayerHealth(player, data);

        // Save data
        plugin.getPlayerDataManager().savePlayerData(data);

        // Play effects
        playClaimEffects(player, heartsToAdd, newHearts, data.getMaxHearts());

        return true;
    }

    /**
     * Play visual and sound effects for heart claiming
     *
     * @param player      The player
     * @param heartsAdded Number of hearts added
     * @param totalHearts Total hearts the player now has
     * @param maxHearts   Player's max hearts
     */
    private void playClaimEffects(Player player, int heartsAdded, int totalHearts, int maxHearts) {
        // Play sound effect from config
        try {
            Sound sound = plugin.getConfigManager().getHeartClaimSound();
            player.playSound(player.getLocation(), sound, 1.0f, 1.0f);
        } catch (Exception e) {
            player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1.0f, 1.0f);
        }

        // Play particle effect
        try {
            String particleName = plugin.getConfigManager().getHeartClaimParticle();
            // An unknown particle name throws IllegalArgumentException and skips the particles.
            // They spawn 1 block above the player's feet.
            Particle particle = Particle.valueOf(particleName.toUpperCase());
            int count = plugin.getConfigManager().getHeartClaimParticleCount();
            player.getWorld().spawnParticle(particle, player.getLocation().add(0, 1, 0), count, 0.5, 0.5, 0.5, 0.1);
        } catch (Exception e) {
            // Ignore particle errors
        }

        // Send title
        try {
            String title = ColorUtils.colorize(plugin.getConfigManager().getHeartClaimTitle());
            String subtitle = ColorUtils.colorize(plugin.getConfigManager().getHeartClaimSubtitle());
            int fadeIn = plugin.getConfigManager().getTitleFadeIn();
            int stay = plugin.getConfigManager().getTitleStay();
            int fadeOut = plugin.getConfigManager().getTitleFadeOut();
            player.sendTitle(title, subtitle, fadeIn, stay, fadeOut);
        } catch (Exception e) {
            // Ignore title errors
        }

        // Send action bar message
        try {
            // Placeholders are replaced before colour codes are translated.
            String actionbar = plugin.getConfigManager().getHeartClaimActionbar()
                    .replace("%amount%", String.valueOf(heartsAdded))
                    .replace("%hearts%", String.valueOf(totalHearts))
                    .replace("%max_hearts%", String.valueOf(maxHearts));
            sendActionBar(player, ColorUtils.colorize(actionbar));
        } catch (Exception e) {
            // Ignore actionbar errors
        }

        // Also send the chat message
        Map<String, String> placeholders = new HashMap<>();
        placeholders.put("%amount%", String.valueOf(heartsAdded));
        placeholders.put("%hearts%", String.valueOf(totalHearts));
        placeholders.put("%max_hearts%", String.valueOf(maxHearts));
        plugin.getMessageManager().sendMessage(player, "messages.heart-claimed", placeholders);
    }

    /**
     * Send an action bar message to a player (Spigot-compatible)
     *
     * @param player  The player
     * @param message The message to send
     */
    public void sendActionBar(Player player, String message) {
        if (player == null || message == null) {
            return;
        }

        try {
            // Use Spigot API
            player.spigot().sendMessage(ChatMessageType.ACTION_BAR,
                    TextComponent.fromLegacyText(message));
        } catch (Exception e) {
            // Fallback - action bar not supported
        }
    }

    /**
     * Handle player death when hearts reach 0
     *
     * @param player The player who died
     * @param data   The player's data
     */
    public void handlePlayerDeath(Player player, PlayerData data) {
        // The player is marked dead with 0 hearts and saved before any consequence runs.
        data.setDead(true);
        data.setHearts(0);

        // Save updated data
        plugin.getPlayerDataManager().savePlayerData(data);

        // Handle consequences (must be done on main thread)
        new BukkitRunnable() {
            @Override
            public void run() {
                if (!player.isOnline()) {
                    return;
                }

                // If both options are enabled, ban-on-death wins and spectator mode is not
                // applied.
                if (plugin.getConfigManager().isBanOnDeath()) {
                    // Ban message comes from the MessageManager
                    String banMessage = ColorUtils.colorize(plugin.getMessageManager()
                            .getMessage("messages.death-ban-message"));

                    player.kickPlayer(banMessage);
                } else if (plugin.getConfigManager().isSpectatorOnDeath()) {
                    player.setGameMode(GameMode.SPECTATOR);
                    plugin.getMessageManager().sendMessage(player, "messages.entered-spectator");
                }
            }
        }.runTask(plugin);
    }

    /**
     * Withdraw hearts from a player to an item
     *
     * @param player The player
     * @param amount The number of hearts to withdraw
     * @return The heart item created, or null if failed
     */
    public ItemStack withdrawHearts(Player player, int amount) {
        Optional<PlayerData> dataOpt = plugin.getPlayerDataManager().getPlayerData(player);

        if (dataOpt.isEmpty()) {
            plugin.getMessageManager().sendMessage(player, "messages.error-loading-data");
            return null;
        }

        PlayerData data = dataOpt.get();
        int withdrawable = data.getWithdrawableHearts();

        // No hearts available to withdraw
        if (withdrawable <= 0) {
            Map<String, String> placeholders = new HashMap<>();
            placeholders.put("%hearts%", String.valueOf(data.getHearts()));
            // With nothing withdrawable, %max% is reported as 0.
            placeholders.put("%max%", "0");
            plugin.getMessageManager().sendMessage(player, "messages.withdraw-minimum-hearts", placeholders);
            return null;
        }

        // Requests above the limit are refused outright rather than reduced, so actualAmount below
        // always equals amount.
        if (amount > withdrawable) {
            Map<String, String> placeholders = new HashMap<>();
            placeholders.put("%hearts%", String.valueOf(data.getHearts()));
            placeholders.put("%max%", String.valueOf(withdrawable));
            plugin.getMessageManager().sendMessage(player, "messages.withdraw-not-enough", placeholders);
            return null;
        }

        // Ensure amount doesn't exceed the player's max withdrawable hearts
        int actualAmount = Math.min(amount, withdrawable);

        // Remove hearts from player
        data.removeHearts(actualAmount);
        int newHearts = data.getHearts();

        // Update health and save
        updatePlayerHealth(player, data);
        plugin.getPlayerDataManager().savePlayerData(data);

        // Create heart item
        ItemStack heartItems = plugin.getHeartItem().createHeartItem(actualAmount);

        // Give to player or drop
        HashMap<Integer, ItemStack> overflow = player.getInventory().addItem(heartItems);
        for (ItemStack item : overflow.values()) {
            player.getWorld().dropItemNaturally(player.getLocation(), item);
        }

        // Send success message
        Map<String, String> placeholders = new HashMap<>();
        placeholders.put("%amount%", String.valueOf(actualAmount));
        placeholders.put("%hearts%", String.valueOf(newHearts));
        placeholders.put("%max_hearts%", String.valueOf(data.getMaxHearts()));
        plugin.getMessageManager().sendMessage(player, "messages.withdraw-success", placeholders);

        // Play sound
        player.playSound(player.getLocation(), Sound.ENTITY_ITEM_PICKUP, 1.0f, 1.0f);

        return heartItems;
    }

    /**
     * Drop hearts at a location from a victim
     *
     * @param victim The player who died
     * @param location The location to drop at
     * @param amount The base number of hearts (ignored, uses config values)
     */
    public void dropHearts(Player victim, Location location, int amount) {
        // Check if drops are enabled in config
        if (!plugin.getConfigManager().isHeartDropEnabled()) {
            return;
        }

        // Check drop chance
        int dropChance = plugin.getConfigManager().getHeartDropChance();
        // The roll falls in [0, 100), so a chance of 25 drops 25% of the time, 100 always drops
        // and 0 never does.
        if (Math.random() * 100 >= dropChance) {
            return;
        }

        // Get the configured drop amount from config
        int dropAmount = plugin.getConfigManager().getHeartDropAmount();

        // Create drop item and schedule on main thread
        ItemStack heartItem = plugin.getHeartItem().createHeartItem(dropAmount);

        // The item is built now, but dropping it into the world is deferred to a main-thread task.
        Bukkit.getScheduler().runTask(plugin, () -> {
            victim.getWorld().dropItemNaturally(location, heartItem);
        });
    }
}

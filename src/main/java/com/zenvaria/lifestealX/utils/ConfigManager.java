/*
 * Reads the plugin's configuration file into typed fields and serves them through getters, so the
 * rest of the plugin reads cached values instead of the file. reload re-reads the file from disk,
 * swaps in the fresh FileConfiguration, then re-derives every field with a built-in default for
 * each missing key. The constructor calls reload, so a new instance is ready at once. A few values
 * are repaired: a prestige cost below one, an unknown material name and an unknown sound name each
 * fall back to a fixed choice.
 */
package com.zenvaria.lifestealX.utils;

import com.zenvaria.lifestealX.LifestealX;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;

public class ConfigManager {

    private final LifestealX plugin;
    /**
     * Replaced on every reload; getConfig hands out whichever copy was read last.
     */
    private FileConfiguration config;

    // Heart settings
    private int defaultHearts;
    private int maxHeartsLimit;
    private int minHearts;

    // Drop settings
    private boolean heartDropEnabled;
    private int heartDropChance;
    private int heartDropAmount;
    private boolean heartDropPvPOnly;

    // Death settings
    private boolean banOnDeath;
    private boolean spectatorOnDeath;
    private boolean disableCommandsOnDeath;

    // Prestige settings
    private boolean prestigeEnabled;
    private int prestigeHeartCost;
    private int maxPrestigeLevel;
    private int prestigeMaxHeartsIncrease;

    // Heart item settings
    private Material heartMaterial;
    private String heartTexture;
    private String heartDisplayName;

    // Effects settings
    private Sound heartClaimSound;
    private String heartClaimParticle;
    private int heartClaimParticleCount;

    // Claim effects
    private String heartClaimTitle;
    private String heartClaimSubtitle;
    private String heartClaimActionbar;
    private int titleFadeIn;
    private int titleStay;
    private int titleFadeOut;

    public ConfigManager(LifestealX plugin) {
        this.plugin = plugin;
        // Fields are populated here, so getters return loaded values as soon as construction
        // finishes.
        reload();
    }

    /**
     * The order matters: reloadConfig must re-read the file before getConfig fetches it, and
     * loadValues must run last or the fields would be derived from the old copy.
     */
    public void reload() {
        plugin.reloadConfig();
        this.config = plugin.getConfig();
        loadValues();
    }

    /**
     * Every field is overwritten on each run, so a key removed from the file goes back to its
     * default after a reload.
     */
    private void loadValues() {
        // Hearts
        defaultHearts = config.getInt("hearts.default", 10);
        maxHeartsLimit = config.getInt("hearts.max-limit", 20);
        minHearts = config.getInt("hearts.minimum", 1);

        // Heart Drop
        heartDropEnabled = config.getBoolean("heart-drop.enabled", true);
        // Read as a plain int with a default of 100; no range is enforced here.
        heartDropChance = config.getInt("heart-drop.drop-chance", 100);
        heartDropAmount = config.getInt("heart-drop.drop-amount", 1);
        heartDropPvPOnly = config.getBoolean("heart-drop.pvp-only", true);

        // Death
        banOnDeath = config.getBoolean("death-state.ban-player", true);
        spectatorOnDeath = config.getBoolean("death-state.spectator-mode", false);
        disableCommandsOnDeath = config.getBoolean("death-state.disable-commands", true);

        // Prestige
        prestigeEnabled = config.getBoolean("prestige.enabled", true);
        prestigeHeartCost = config.getInt("prestige.heart-cost", 10);
        // PrestigeManager.canPrestige treats this as a ceiling. With 100, a player at level 99 can
        // still prestige to 100 but no further.
        maxPrestigeLevel = config.getInt("prestige.max-prestige", 100);
        prestigeMaxHeartsIncrease = config.getInt("prestige.max-hearts-increase", 1);
        
        // Ensure prestige heart cost is valid
        if (prestigeHeartCost < 1) {
            prestigeHeartCost = 10;
        }

        // Heart Item
        String materialName = config.getString("heart-item.material", "PLAYER_HEAD");
        // An unrecognised name gives null, which falls back to PLAYER_HEAD.
        heartMaterial = Material.matchMaterial(materialName);
        if (heartMaterial == null) {
            heartMaterial = Material.PLAYER_HEAD;
        }
        // Kept as a string; its contents are not checked here.
        heartTexture = config.getString("heart-item.texture", 
            "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMjBmZjYyNDZiMjBhN2ZjZDRlOWVlMWUyMjk2NzE1Y2JhMDBlOTE3MTBhMTA5ZTMyYzVkY2NiZGNhYjUzMGI3OSJ9fX0=");
        heartDisplayName = config.getString("heart-item.display-name", "&c❤ Heart");

        // Effects
        String soundName = config.getString("effects.heart-claim.sound", "ENTITY_PLAYER_LEVELUP");
        try {
            // The name is upper-cased first, so a lower-case entry still matches. An unknown name
            // throws IllegalArgumentException and the level-up sound is used instead.
            heartClaimSound = Sound.valueOf(soundName.toUpperCase());
        } catch (IllegalArgumentException e) {
            heartClaimSound = Sound.ENTITY_PLAYER_LEVELUP;
        }
        // Stored as a plain name; unlike the sound and material, it is not checked against any
        // enum here.
        heartClaimParticle = config.getString("effects.heart-claim.particle", "HEART");
        heartClaimParticleCount = config.getInt("effects.heart-claim.particle-count", 10);

        // Claim Effects
        heartClaimTitle = config.getString("heart-claim-effects.title", "&c❤ Heart Claimed");
        heartClaimSubtitle = config.getString("heart-claim-effects.subtitle", "&7Your life energy increased!");
        // The default text carries a %amount% placeholder.
        heartClaimActionbar = config.getString("heart-claim-effects.actionbar", "&a+%amount% Heart");
        // Defaults are 10, 40 and 10; like the other ints, they are not range-checked.
        titleFadeIn = config.getInt("heart-claim-effects.fade-in", 10);
        titleStay = config.getInt("heart-claim-effects.stay", 40);
        titleFadeOut = config.getInt("heart-claim-effects.fade-out", 10);
    }

    // Getters
    public int getDefaultHearts() { return defaultHearts; }
    public int getMaxHeartsLimit() { return maxHeartsLimit; }
    public int getMinHearts() { return minHearts; }

    public boolean isHeartDropEnabled() { return heartDropEnabled; }
    public int getHeartDropChance() { return heartDropChance; }
    public int getHeartDropAmount() { return heartDropAmount; }
    public boolean isHeartDropPvPOnly() { return heartDropPvPOnly; }

    public boolean isBanOnDeath() { return banOnDeath; }
    public boolean isSpectatorOnDeath() { return spectatorOnDeath; }
    public boolean isDisableCommandsOnDeath() { return disableCommandsOnDeath; }

    public boolean isPrestigeEnabled() { return prestigeEnabled; }
    public int getPrestigeHeartCost() { return prestigeHeartCost; }
    public int getMaxPrestigeLevel() { return maxPrestigeLevel; }
    public int getPrestigeMaxHeartsIncrease() { return prestigeMaxHeartsIncrease; }
    /**
     * Same cost-plus-one rule as PrestigeManager.getMinimumHeartsRequired; with the default cost
     * of 10 this is 11.
     */
    public int getPrestigeMinimumHearts() { return prestigeHeartCost + 1; }
    
    public Material getHeartMaterial() { return heartMaterial; }
    public String getHeartTexture() { return heartTexture; }
    public String getHeartDisplayName() { return heartDisplayName; }

    public Sound getHeartClaimSound() { return heartClaimSound; }
    public String getHeartClaimParticle() { return heartClaimParticle; }
    public int getHeartClaimParticleCount() { return heartClaimParticleCount; }

    public String getHeartClaimTitle() { return heartClaimTitle; }
    public String getHeartClaimSubtitle() { return heartClaimSubtitle; }
    public String getHeartClaimActionbar() { return heartClaimActionbar; }
    public int getTitleFadeIn() { return titleFadeIn; }
    public int getTitleStay() { return titleStay; }
    public int getTitleFadeOut() { return titleFadeOut; }

    /**
     * Gives access to keys that have no field here, read from the copy loaded at the last reload.
     */
    public FileConfiguration getConfig() {
        return config;
    }
}

/*
 * Holds one player's lifesteal state (name, hearts, a heart ceiling, prestige level and a dead
 * flag) under a UUID that never changes. Each setter clamps its input and sets lastUpdated to the
 * current time. addHearts and removeHearts go through setHearts, so the same bounds apply to them.
 * The six-argument constructor and incrementPrestige skip those clamps.
 */
package com.zenvaria.lifestealX.data;

import java.util.UUID;

/**
 * Represents persistent player data stored in the database.
 * Contains all Lifesteal-specific information for a player.
 */
public class PlayerData {

    private final UUID uuid;
    private String playerName;
    private int hearts;
    private int maxHearts;
    private int prestigeLevel;
    private boolean isDead;
    private long lastUpdated;

    public PlayerData(UUID uuid, String playerName) {
        this.uuid = uuid;
        this.playerName = playerName;
        // These starting values hold until a setter changes them; the data manager replaces both
        // with configured limits right after construction.
        this.hearts = 10; // Default starting hearts
        this.maxHearts = 20; // Default max hearts
        this.prestigeLevel = 0;
        this.isDead = false;
        this.lastUpdated = System.currentTimeMillis();
    }

    /**
     * Stores the given values without clamping, so hearts above maxHearts stay until a setter
     * runs; lastUpdated is set to the construction time, not to a passed value.
     */
    public PlayerData(UUID uuid, String playerName, int hearts, int maxHearts, int prestigeLevel, boolean isDead) {
        this.uuid = uuid;
        this.playerName = playerName;
        this.hearts = hearts;
        this.maxHearts = maxHearts;
        this.prestigeLevel = prestigeLevel;
        this.isDead = isDead;
        this.lastUpdated = System.currentTimeMillis();
    }

    // Getters
    public UUID getUuid() {
        return uuid;
    }

    public String getPlayerName() {
        return playerName;
    }

    public int getHearts() {
        return hearts;
    }

    public int getMaxHearts() {
        return maxHearts;
    }

    public int getPrestigeLevel() {
        return prestigeLevel;
    }

    public boolean isDead() {
        return isDead;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    /**
     * Returns the number of hearts that can be safely withdrawn (always leaving at least 1 heart).
     */
    public int getWithdrawableHearts() {
        // Example: 5 hearts gives 4; 1 or 0 hearts gives 0, so the result is never negative.
        return Math.max(0, hearts - 1);
    }

    // Setters with automatic timestamp update
    public void setPlayerName(String playerName) {
        this.playerName = playerName;
        this.lastUpdated = System.currentTimeMillis();
    }

    public void setHearts(int hearts) {
        // Clamps into 0..maxHearts using the current ceiling, so set maxHearts first when changing
        // both: with a ceiling of 20, setHearts(25) stores 20 and setHearts(-3) stores 0.
        this.hearts = Math.max(0, Math.min(hearts, maxHearts));
        this.lastUpdated = System.currentTimeMillis();
    }

    public void setMaxHearts(int maxHearts) {
        // The ceiling is at least 1, and lowering it pulls hearts down: with 15 hearts,
        // setMaxHearts(8) leaves 8 hearts, and setMaxHearts(0) leaves a ceiling of 1.
        this.maxHearts = Math.max(1, maxHearts);
        if (this.hearts > this.maxHearts) {
            this.hearts = this.maxHearts;
        }
        this.lastUpdated = System.currentTimeMillis();
    }

    public void setPrestigeLevel(int prestigeLevel) {
        this.prestigeLevel = Math.max(0, prestigeLevel);
        this.lastUpdated = System.currentTimeMillis();
    }

    public void setDead(boolean dead) {
        this.isDead = dead;
        this.lastUpdated = System.currentTimeMillis();
    }

    /**
     * Add hearts to the player.
     */
    public void addHearts(int amount) {
        setHearts(this.hearts + amount);
    }

    /**
     * Remove hearts from the player.
     */
    public void removeHearts(int amount) {
        // setHearts stops the result at 0, so removeHearts(5) at 3 hearts leaves 0.
        setHearts(this.hearts - amount);
    }

    /**
     * Increment prestige level.
     */
    public void incrementPrestige() {
        this.prestigeLevel++;
        this.lastUpdated = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return "PlayerData{" +
                "uuid=" + uuid +
                ", playerName='" + playerName + '\'' +
                ", hearts=" + hearts +
                ", maxHearts=" + maxHearts +
                ", prestigeLevel=" + prestigeLevel +
                ", isDead=" + isDead +
                '}';
    }
}

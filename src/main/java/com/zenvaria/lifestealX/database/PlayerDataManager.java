/*
 * Keeps PlayerData objects in an in-memory cache keyed by UUID and stores them in a SQLite file,
 * playerdata.db, in the plugin's data folder. The constructor opens one shared connection and
 * schedules a repeating save. Loads and saves are handed to a two-thread pool as
 * CompletableFutures, while getOrCreatePlayerData and shutdown run on the calling thread. A load
 * checks the cache, then the database, and otherwise builds a record from configured defaults and
 * inserts it. Unloading removes the entry and queues a save, and shutdown writes the whole cache,
 * stops the pool and closes the connection.
 */
package com.zenvaria.lifestealX.database;

import com.zenvaria.lifestealX.LifestealX;
import com.zenvaria.lifestealX.data.PlayerData;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Manages the storage and caching of player data using SQLite database.
 * Provides thread-safe async operations for data loading and saving.
 */
public class PlayerDataManager {

    private final LifestealX plugin;
    /**
     * The pool threads, the scheduler thread and callers all share this map. It holds the same
     * PlayerData instances handed to callers, so changing a returned object changes what the next
     * save writes.
     */
    private final Map<UUID, PlayerData> dataCache;
    private final ExecutorService executor;
    private Connection connection;
    private final String databasePath;

    // SQL Statements
    private static final String CREATE_TABLE = """
            CREATE TABLE IF NOT EXISTS player_data (
                uuid VARCHAR(36) PRIMARY KEY,
                player_name VARCHAR(16) NOT NULL,
                hearts INTEGER DEFAULT 10,
                max_hearts INTEGER DEFAULT 20,
                prestige_level INTEGER DEFAULT 0,
                is_dead INTEGER DEFAULT 0,
                last_updated BIGINT DEFAULT 0
            )
            """;

    /**
     * Rows are keyed on the uuid primary key, so SQLite replaces the existing row instead of
     * adding another. Every save therefore overwrites all columns.
     */
    private static final String INSERT_OR_UPDATE = """
            INSERT OR REPLACE INTO player_data
            (uuid, player_name, hearts, max_hearts, prestige_level, is_dead, last_updated)
            VALUES (?, ?, ?, ?, ?, ?, ?)
            """;

    private static final String SELECT_BY_UUID = "SELECT * FROM player_data WHERE uuid = ?";
    /**
     * Names are matched without regard to case, so "Abc" finds a row stored as "abc".
     */
    private static final String SELECT_BY_NAME = "SELECT * FROM player_data WHERE LOWER(player_name) = LOWER(?)";

    public PlayerDataManager(LifestealX plugin) {
        this.plugin = plugin;
        this.dataCache = new ConcurrentHashMap<>();
        this.executor = Executors.newFixedThreadPool(2);
        this.databasePath = plugin.getDataFolder().getAbsolutePath() + File.separator + "playerdata.db";

        initializeDatabase();
        startAutoSave();
    }

    /**
     * Initialize the SQLite database and create tables if needed.
     */
    private void initializeDatabase() {
        try {
            // Loads the SQLite JDBC driver so DriverManager can resolve the jdbc:sqlite URL.
            // Failures below are logged but not rethrown, so construction finishes even without a
            // connection.
            Class.forName("org.sqlite.JDBC");
            connection = DriverManager.getConnection("jdbc:sqlite:" + databasePath);

            try (Statement statement = connection.createStatement()) {
                // IF NOT EXISTS makes this a no-op on an existing file, so stored rows survive
                // restarts.
                statement.execute(CREATE_TABLE);
            }

            plugin.getLogger().info("SQLite database initialized successfully!");
        } catch (ClassNotFoundException e) {
            plugin.getLogger().log(Level.SEVERE, "SQLite JDBC driver not found!", e);
        } catch (SQLException e) {
            plugin.getLogger().log(Level.SEVERE, "Failed to initialize database!", e);
        }
    }

    /**
     * Start the auto-save task that runs every 5 minutes.
     */
    private void startAutoSave() {
        // The delay and the period are both 6000 ticks; at 20 ticks per second that is 300
        // seconds, so the first save comes five minutes after startup. The timer runs off the main
        // thread and only hands the work to the executor.
        new BukkitRunnable() {
            @Override
            public void run() {
                saveAllAsync();
            }
        }.runTaskTimerAsynchronously(plugin, 6000L, 6000L); // 5 minutes = 6000 ticks
    }

    /**
     * Load player data asynchronously.
     * Checks cache first, then database, creates new if not found.
     */
    public CompletableFuture<PlayerData> loadPlayerData(UUID uuid, String playerName) {
        return CompletableFuture.supplyAsync(() -> {
            // Check cache first
            PlayerData cached = dataCache.get(uuid);
            if (cached != null) {
                // The cached instance is returned unchanged apart from its name, and setting the
                // name also updates lastUpdated.
                cached.setPlayerName(playerName); // Update name in case it changed
                return cached;
            }

            // Try to load from database
            PlayerData data = loadFromDatabase(uuid);

            if (data == null) {
                // Create new player data with default values
                data = new PlayerData(uuid, playerName);
                // The ceiling is set before hearts because setHearts clamps to the current
                // maxHearts. With a configured limit of 5 and a default of 10, hearts end at 5,
                // not 10. The new row is inserted at once so lookups by UUID or name can find it.
                data.setMaxHearts(plugin.getConfigManager().getMaxHeartsLimit());
                data.setHearts(plugin.getConfigManager().getDefaultHearts());
                saveToDatabase(data);
            } else {
                data.setPlayerName(playerName); // Update name
            }

            // Cache the data
            dataCache.put(uuid, data);
            return data;
        }, executor);
    }

    /**
     * Load player data from database synchronously.
     */
    private PlayerData loadFromDatabase(UUID uuid) {
        // Returns null both when no row matches and after a logged SQLException; callers then
        // create a new record. The stored last_updated column is not read back.
        try (PreparedStatement statement = connection.prepareStatement(SELECT_BY_UUID)) {
            statement.setString(1, uuid.toString());

            try (ResultSet rs = statement.executeQuery()) {
                if (rs.next()) {
                    return new PlayerData(
                            UUID.fromString(rs.getString("uuid")),
                            rs.getString("player_name"),
                            rs.getInt("hearts"),
                            rs.getInt("max_hearts"),
                            rs.getInt("prestige_level"),
                            rs.getInt("is_dead") == 1);
                }
            }
        } catch (SQLException e) {
            plugin.getLogger().log(Level.SEVERE, "Failed to load player data for " + uuid, e);
        }
        return null;
    }

    /**
     * Save player data asynchronously.
     */
    public CompletableFuture<Void> savePlayerData(PlayerData data) {
        return CompletableFuture.runAsync(() -> saveToDatabase(data), executor);
    }

    /**
     * Save player data to database synchronously.
     */
    private synchronized void saveToDatabase(PlayerData data) {
        // Synchronized on this manager, so saves from the pool, the autosave and shutdown run one
        // at a time on the shared connection. The load methods do not take this lock.
        try (PreparedStatement statement = connection.prepareStatement(INSERT_OR_UPDATE)) {
            statement.setString(1, data.getUuid().toString());
            statement.setString(2, data.getPlayerName());
            statement.setInt(3, data.getHearts());
            statement.setInt(4, data.getMaxHearts());
            statement.setInt(5, data.getPrestigeLevel());
            statement.setInt(6, data.isDead() ? 1 : 0);
            statement.setLong(7, data.getLastUpdated());

            statement.executeUpdate();
        } catch (SQLException e) {
            plugin.getLogger().log(Level.SEVERE, "Failed to save player data for " + data.getUuid(), e);
        }
    }

    /**
     * Auto-save all cached data to database.
     */
    public void saveAllAsync() {
        CompletableFuture.runAsync(() -> {
            for (PlayerData data : dataCache.values()) {
                saveToDatabase(data);
            }
            // The count is read after the loop, so it shows the cache size at logging time.
            plugin.getLogger().info("Auto-saved " + dataCache.size() + " player data entries.");
        }, executor);
    }

    /**
     * Get player data from cache.
     */
    public Optional<PlayerData> getPlayerData(UUID uuid) {
        return Optional.ofNullable(dataCache.get(uuid));
    }

    /**
     * Get player data from cache by player object.
     */
    public Optional<PlayerData> getPlayerData(Player player) {
        return getPlayerData(player.getUniqueId());
    }

    /**
     * Get or create player data for an online player.
     */
    public PlayerData getOrCreatePlayerData(Player player) {
        // Runs on the calling thread, so a cache miss blocks on a database query, and for a new
        // player also on an insert.
        PlayerData data = dataCache.get(player.getUniqueId());

        if (data == null) {
            // Try to load synchronously (only for online players)
            data = loadFromDatabase(player.getUniqueId());

            if (data == null) {
                data = new PlayerData(player.getUniqueId(), player.getName());
                data.setMaxHearts(plugin.getConfigManager().getMaxHeartsLimit());
                data.setHearts(plugin.getConfigManager().getDefaultHearts());
                saveToDatabase(data);
            }

            dataCache.put(player.getUniqueId(), data);
        }

        return data;
    }

    /**
     * Remove player data from cache (on quit).
     * Data is saved to database before removal.
     */
    public void unloadPlayerData(UUID uuid) {
        // The entry leaves the cache before the save is queued, so getPlayerData returns empty
        // while the write is still pending. The returned future is not awaited.
        PlayerData data = dataCache.remove(uuid);
        if (data != null) {
            savePlayerData(data);
        }
    }

    /**
     * Load player data for an offline player by UUID.
     */
    public CompletableFuture<PlayerData> loadOfflinePlayerData(UUID uuid) {
        // Reads only the database and does not fill the cache, so for a cached player it returns
        // the last saved row as a separate object.
        return CompletableFuture.supplyAsync(() -> loadFromDatabase(uuid), executor);
    }

    /**
     * Load player data for an offline player by name.
     */
    public CompletableFuture<PlayerData> loadOfflinePlayerData(String playerName) {
        return CompletableFuture.supplyAsync(() -> {
            try (PreparedStatement statement = connection.prepareStatement(SELECT_BY_NAME)) {
                statement.setString(1, playerName);

                try (ResultSet rs = statement.executeQuery()) {
                    if (rs.next()) {
                        return new PlayerData(
                                UUID.fromString(rs.getString("uuid")),
                                rs.getString("player_name"),
                                rs.getInt("hearts"),
                                rs.getInt("max_hearts"),
                                rs.getInt("prestige_level"),
                                rs.getInt("is_dead") == 1);
                    }
                }
            } catch (SQLException e) {
                plugin.getLogger().log(Level.SEVERE, "Failed to load offline player data for " + playerName, e);
            }
            return null;
        }, executor);
    }

    /**
     * Check if player data is cached.
     */
    public boolean isDataCached(UUID uuid) {
        return dataCache.containsKey(uuid);
    }

    /**
     * Get all cached player data.
     */
    public Map<UUID, PlayerData> getAllCachedData() {
        // Map.copyOf returns an unmodifiable snapshot of the entries, but its values are the same
        // live PlayerData objects held in the cache.
        return Map.copyOf(dataCache);
    }

    /**
     * Force update cache entry.
     */
    public void updateCache(UUID uuid, PlayerData data) {
        dataCache.put(uuid, data);
    }

    /**
     * Shutdown the manager - save all data and close connection.
     */
    public void shutdown() {
        plugin.getLogger().info("Saving all player data...");

        // Save all cached data synchronously
        for (PlayerData data : dataCache.values()) {
            // Saves on the calling thread before the executor stops, so cached data is written
            // even if queued tasks are later cancelled.
            saveToDatabase(data);
        }

        // Shutdown executor
        executor.shutdown();
        try {
            // Waits up to 10 seconds for queued tasks, such as pending unload saves, and then
            // cancels the rest. On interrupt it cancels them and restores the thread's interrupt
            // flag.
            if (!executor.awaitTermination(10, TimeUnit.SECONDS)) {
                executor.shutdownNow();
            }
        } catch (InterruptedException e) {
            executor.shutdownNow();
            Thread.currentThread().interrupt();
        }

        // Close database connection
        try {
            // The connection is closed only after the executor wait, so tasks that finished within
            // the timeout have already used it.
            if (connection != null && !connection.isClosed()) {
                connection.close();
            }
        } catch (SQLException e) {
            plugin.getLogger().log(Level.SEVERE, "Failed to close database connection!", e);
        }

        plugin.getLogger().info("Player data saved successfully!");
    }
}

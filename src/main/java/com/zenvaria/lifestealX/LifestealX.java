/*
 * Bukkit plugin entry point that, on enable, prepares config files and config-backed handlers,
 * then gameplay managers and recipes, then listeners, commands and an optional PlaceholderAPI
 * expansion, in that fixed order. Each manager, listener and command receives this plugin, and a
 * static instance field also exposes it globally. Any exception during enable is logged and the
 * plugin disables itself. onDisable releases only what was created, checking each field for null.
 * reload refreshes config-derived state and rebuilds recipes.
 */
package com.zenvaria.lifestealX;

import com.zenvaria.lifestealX.commands.AdminCommand;
import com.zenvaria.lifestealX.commands.PrestigeCommand;
import com.zenvaria.lifestealX.commands.ReviveCommand;
import com.zenvaria.lifestealX.commands.WithdrawCommand;
import com.zenvaria.lifestealX.crafting.CraftingManager;
import com.zenvaria.lifestealX.database.PlayerDataManager;
import com.zenvaria.lifestealX.gui.GUIManager;
import com.zenvaria.lifestealX.gui.PrestigeGUI;
import com.zenvaria.lifestealX.hearts.HeartItem;
import com.zenvaria.lifestealX.hearts.HeartManager;
import com.zenvaria.lifestealX.listeners.AntiExploitListener;
import com.zenvaria.lifestealX.listeners.CraftingListener;
import com.zenvaria.lifestealX.listeners.HeartUseListener;
import com.zenvaria.lifestealX.listeners.PlayerDeathListener;
import com.zenvaria.lifestealX.listeners.PlayerJoinListener;
import com.zenvaria.lifestealX.listeners.PlayerKillListener;
import com.zenvaria.lifestealX.placeholders.LifestealExpansion;
import com.zenvaria.lifestealX.prestige.PrestigeManager;
import com.zenvaria.lifestealX.revive.ReviveManager;
import com.zenvaria.lifestealX.utils.ConfigManager;
import com.zenvaria.lifestealX.utils.MessageManager;

import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * LifestealX main plugin class.
 * 
 * Manages all core functionality including:
 * - Configuration management
 * - Item systems
 * - Event listeners
 * - Command registration
 * - PlaceholderAPI integration
 */
public final class LifestealX extends JavaPlugin {

    // Singleton instance
    private static LifestealX instance;

    // Managers
    private ConfigManager configManager;
    private MessageManager messageManager;
    private GUIManager guiManager;
    private PlayerDataManager playerDataManager;
    private HeartManager heartManager;
    private HeartItem heartItem;
    private PrestigeManager prestigeManager;
    private ReviveManager reviveManager;
    private CraftingManager craftingManager;
    /**
     * Kept as a field because this one object is both registered as an event listener and returned
     * by getPrestigeGUI.
     */
    private PrestigeGUI prestigeGUI;
    
    // Optional: PlaceholderAPI expansion
    private LifestealExpansion placeholderExpansion;

    @Override
    public void onEnable() {
        // Set first, before the try, so getInstance returns this plugin while the constructors
        // below run, and stays set even if enabling fails.
        instance = this;
        long startTime = System.currentTimeMillis();

        getLogger().info("========================================");
        getLogger().info("  LifestealX v" + getDescription().getVersion());
        getLogger().info("  Loading premium lifesteal system...");
        getLogger().info("========================================");

        // Any failing step skips every later one; for example, an exception while registering
        // listeners means no commands are registered.
        try {
            // Initialize configurations
            initializeConfigurations();

            // Initialize managers
            initializeManagers();

            // Register all listeners
            registerListeners();

            // Register commands
            registerCommands();

            // Register PlaceholderAPI (optional - only if PlaceholderAPI exists)
            registerPlaceholders();

            long loadTime = System.currentTimeMillis() - startTime;
            
            getLogger().info("========================================");
            getLogger().info("  LifestealX loaded successfully!");
            getLogger().info("  Load time: " + loadTime + "ms");
            getLogger().info("========================================");

        } catch (Exception e) {
            getLogger().log(Level.SEVERE, "Failed to enable LifestealX!", e);
            // Disabling runs onDisable, so fields not yet created at the point of failure are
            // still null there, which is why onDisable checks each one.
            Bukkit.getPluginManager().disablePlugin(this);
        }
    }

    @Override
    public void onDisable() {
        getLogger().info("Disabling LifestealX...");

        // Unregister PlaceholderAPI expansion
        if (placeholderExpansion != null) {
            // The expansion is removed before player data storage is shut down.
            placeholderExpansion.unregister();
        }

        // Shut down player data storage
        if (playerDataManager != null) {
            playerDataManager.shutdown();
        }

        // Clear crafting recipes
        if (craftingManager != null) {
            craftingManager.unregisterRecipes();
        }

        getLogger().info("LifestealX disabled successfully!");
    }

    /**
     * Initialize all configuration files
     */
    private void initializeConfigurations() {
        // Create data folder if it doesn't exist
        if (!getDataFolder().exists()) {
            // mkdirs also creates missing parent folders; its boolean result is not checked.
            getDataFolder().mkdirs();
        }

        // saveDefaultConfig writes config.yml only when absent, and saveResource with false does
        // not overwrite, so edited files on disk are kept.
        saveDefaultConfig();
        saveResource("messages.yml", false);
        saveResource("gui.yml", false);
        
        configManager = new ConfigManager(this);
        messageManager = new MessageManager(this);
        // These three are built only after the resource files above exist on disk.
        guiManager = new GUIManager(this); // Initialize GUI manager
    }

    /**
     * Initialize all plugin managers
     */
    private void initializeManagers() {
        // Called after initializeConfigurations, so the config, message and GUI handlers already
        // exist when these are constructed.
        playerDataManager = new PlayerDataManager(this);
        heartItem = new HeartItem(this);
        heartManager = new HeartManager(this);
        prestigeManager = new PrestigeManager(this);
        reviveManager = new ReviveManager(this);
        craftingManager = new CraftingManager(this);
        prestigeGUI = new PrestigeGUI(this);
        
        // Register crafting recipes after all managers are initialized
        craftingManager.registerRecipes();
    }

    /**
     * Register all event listeners
     */
    private void registerListeners() {
        // Each listener is created here with the plugin, but the prestige GUI is registered as the
        // existing prestigeGUI object rather than a new instance.
        PluginManager pm = Bukkit.getPluginManager();

        // Core listeners
        pm.registerEvents(new PlayerKillListener(this), this);
        pm.registerEvents(new HeartUseListener(this), this);
        pm.registerEvents(new PlayerDeathListener(this), this);
        pm.registerEvents(new PlayerJoinListener(this), this);
        
        // Crafting listener
        pm.registerEvents(new CraftingListener(this), this);
        
        // Anti-exploit listener
        pm.registerEvents(new AntiExploitListener(this), this);
        
        // Prestige GUI listener
        pm.registerEvents(prestigeGUI, this);
    }

    /**
     * Register all commands
     */
    private void registerCommands() {
        // Admin command
        PluginCommand lifestealxCmd = getCommand("lifestealx");
        // getCommand returns null when plugin.yml does not declare the command; that command is
        // then skipped without any log message.
        if (lifestealxCmd != null) {
            // One object serves as both executor and tab completer, so both share its state.
            AdminCommand adminCommand = new AdminCommand(this);
            lifestealxCmd.setExecutor(adminCommand);
            lifestealxCmd.setTabCompleter(adminCommand);
        }

        // Withdraw command
        PluginCommand withdrawCmd = getCommand("withdrawheart");
        if (withdrawCmd != null) {
            WithdrawCommand withdrawCommand = new WithdrawCommand(this);
            withdrawCmd.setExecutor(withdrawCommand);
            withdrawCmd.setTabCompleter(withdrawCommand);
        }

        // Revive command
        PluginCommand reviveCmd = getCommand("revive");
        if (reviveCmd != null) {
            ReviveCommand reviveCommand = new ReviveCommand(this);
            reviveCmd.setExecutor(reviveCommand);
            reviveCmd.setTabCompleter(reviveCommand);
        }
        
        // Prestige command
        PluginCommand prestigeCmd = getCommand("prestige");
        if (prestigeCmd != null) {
            PrestigeCommand prestigeCommand = new PrestigeCommand(this);
            prestigeCmd.setExecutor(prestigeCommand);
            prestigeCmd.setTabCompleter(prestigeCommand);
        }
    }

    /**
     * Register PlaceholderAPI expansion (optional)
     * Only registers if PlaceholderAPI is installed
     */
    private void registerPlaceholders() {
        // Check if PlaceholderAPI exists
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            // Failures here are only logged as warnings; unlike the outer catch in onEnable, they
            // do not disable the plugin.
            try {
                placeholderExpansion = new LifestealExpansion(this);
                // When register returns false the field still holds the expansion, so onDisable
                // will still call unregister on it.
                if (placeholderExpansion.register()) {
                    getLogger().info("========================================");
                    getLogger().info("  PlaceholderAPI expansion registered!");
                    getLogger().info("  Available placeholders:");
                    getLogger().info("    %lifestealx_hearts%");
                    getLogger().info("    %lifestealx_max_hearts%");
                    getLogger().info("    %lifestealx_prestige%");
                    getLogger().info("    %lifestealx_status%");
                    getLogger().info("    And 9 more... (see wiki)");
                    getLogger().info("========================================");
                } else {
                    getLogger().warning("Failed to register PlaceholderAPI expansion!");
                }
            } catch (Exception e) {
                getLogger().warning("PlaceholderAPI integration failed: " + e.getMessage());
                getLogger().warning("Make sure PlaceholderAPI is installed!");
            }
        } else {
            getLogger().info("PlaceholderAPI not found - placeholder features disabled.");
            getLogger().info("Install PlaceholderAPI for scoreboard/hologram support!");
        }
    }

    /**
     * Reload all configurations
     */
    public void reload() {
        // The plugin's config.yml view is refreshed first, then each handler reloads. None of
        // these fields is null-checked, so this assumes onEnable completed.
        reloadConfig();
        configManager.reload();
        messageManager.reload();
        guiManager.reload();
        // Cached heart item and revive data are dropped so they are rebuilt from the reloaded
        // settings.
        heartItem.clearCache();
        reviveManager.clearCache();
        
        // Re-register recipes on reload
        craftingManager.unregisterRecipes();
        // Recipes are unregistered before being registered again, so the same recipes are not
        // added twice.
        craftingManager.registerRecipes();
        
        getLogger().info("LifestealX configuration reloaded!");
    }

    // Getters
    public static LifestealX getInstance() {
        // Null before onEnable runs; after a failed enable it still returns this plugin.
        return instance;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public MessageManager getMessageManager() {
        return messageManager;
    }
    
    public GUIManager getGUIManager() {
        return guiManager;
    }
    
    public PlayerDataManager getPlayerDataManager() {
        return playerDataManager;
    }

    public HeartManager getHeartManager() {
        return heartManager;
    }

    public HeartItem getHeartItem() {
        return heartItem;
    }

    public PrestigeManager getPrestigeManager() {
        return prestigeManager;
    }

    public ReviveManager getReviveManager() {
        return reviveManager;
    }
    
    public CraftingManager getCraftingManager() {
        return craftingManager;
    }
    
    public PrestigeGUI getPrestigeGUI() {
        return prestigeGUI;
    }
    
    /**
     * Null when PlaceholderAPI is absent or the expansion constructor threw; non-null even if
     * register returned false or threw.
     */
    public LifestealExpansion getPlaceholderExpansion() {
        return placeholderExpansion;
    }
}

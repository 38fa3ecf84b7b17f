/*
 * Builds and handles a per-player prestige menu. open reads the player's data and the GUIManager
 * layout and fills every slot with the filler item. It then places the stats, prestige button and
 * info items, with lore completed from a placeholder map. The button's material and lore depend on
 * PrestigeManager.canPrestige. Each built inventory is recorded under the player's UUID. The click
 * and drag handlers act only when the event's inventory has this object as holder and equals that
 * recorded inventory, and they cancel every interaction there. Clicking the enabled button closes
 * the menu and prestiges one tick later, and closing the menu drops the record.
 */
package com.zenvaria.lifestealX.gui;

import com.zenvaria.lifestealX.LifestealX;
import com.zenvaria.lifestealX.data.PlayerData;
import com.zenvaria.lifestealX.utils.ColorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class PrestigeGUI implements Listener, InventoryHolder {
    
    private final LifestealX plugin;
    /**
     * Holds at most one inventory per player. Reopening replaces the entry, and onInventoryClose
     * removes it only if the closed inventory is the one stored.
     */
    private final Map<UUID, Inventory> openInventories;
    
    public PrestigeGUI(LifestealX plugin) {
        this.plugin = plugin;
        this.openInventories = new HashMap<>();
    }
    
    /**
     * The holder serves only as a marker for the instanceof checks in the event handlers; the real
     * inventories are kept in openInventories.
     */
    @Override
    public Inventory getInventory() {
        return null; // Inventories are tracked per player
    }
    
    public void open(Player player) {
        Optional<PlayerData> dataOpt = plugin.getPlayerDataManager().getPlayerData(player);
        // Without loaded player data no inventory is built, and the player only receives the error
        // message.
        if (dataOpt.isEmpty()) {
            plugin.getMessageManager().sendMessage(player, "messages.error-loading-data");
            return;
        }
        
        PlayerData data = dataOpt.get();
        GUIManager guiManager = plugin.getGUIManager();
        
        // Create inventory with gui.yml values
        String title = ColorUtils.colorize(guiManager.getPrestigeTitle());
        int size = guiManager.getPrestigeSize();
        // Passing this as the holder is what lets the click and drag handlers recognise the menu.
        Inventory gui = Bukkit.createInventory(this, size, title);
        
        // Fill with filler items
        ItemStack filler = createItem(guiManager.getFillerMaterial(), 
            guiManager.getFillerName(), new ArrayList<>());
        // Every slot gets the filler first; the three configured items then overwrite their slots.
        // If two slots coincide, the item placed later wins, with info over button over stats.
        for (int i = 0; i < size; i++) {
            gui.setItem(i, filler);
        }
        
        // Create placeholder map
        Map<String, String> placeholders = createPlaceholders(player, data);
        
        // === STATS ITEM ===
        List<String> statsLore = guiManager.replacePlaceholders(guiManager.getStatsLore(), placeholders);
        ItemStack statsItem = createItem(guiManager.getStatsMaterial(), 
            guiManager.getStatsName(), statsLore);
        gui.setItem(guiManager.getStatsSlot(), statsItem);
        
        // === PRESTIGE BUTTON ===
        boolean canPrestige = plugin.getPrestigeManager().canPrestige(player);
        Material buttonMaterial = canPrestige ? guiManager.getPrestigeButtonMaterial() 
            : guiManager.getPrestigeButtonMaterialDisabled();
        List<String> buttonLore = guiManager.replacePlaceholders(
            canPrestige ? guiManager.getPrestigeButtonLore() 
                : guiManager.getPrestigeButtonLoreDisabled(), placeholders);
        
        ItemStack prestigeButton = createItem(buttonMaterial, 
            guiManager.getPrestigeButtonName(), buttonLore);
        gui.setItem(guiManager.getPrestigeButtonSlot(), prestigeButton);
        
        // === INFO ITEM ===
        List<String> infoLore = guiManager.replacePlaceholders(guiManager.getInfoLore(), placeholders);
        ItemStack infoItem = createItem(guiManager.getInfoMaterial(), 
            guiManager.getInfoName(), infoLore);
        gui.setItem(guiManager.getInfoSlot(), infoItem);
        
        // Store and open
        openInventories.put(player.getUniqueId(), gui);
        player.openInventory(gui);
    }
    
    private Map<String, String> createPlaceholders(Player player, PlayerData data) {
        Map<String, String> placeholders = new HashMap<>();
        
        int prestigeCost = plugin.getPrestigeManager().getPrestigeCost();
        int minimumRequired = plugin.getPrestigeManager().getMinimumHeartsRequired();
        int maxHeartsIncrease = plugin.getPrestigeManager().getMaxHeartsIncrease();
        // Preview values are clamped and summed here. For example, 3 hearts at cost 5 shows 0
        // hearts after, and 20 max hearts with an increase of 2 shows 22. nextPrestige is simply
        // the level plus one.
        int heartsAfter = Math.max(0, data.getHearts() - prestigeCost);
        int newMaxHearts = data.getMaxHearts() + maxHeartsIncrease;
        int heartsNeeded = plugin.getPrestigeManager().getHeartsNeeded(player);
        int nextPrestige = data.getPrestigeLevel() + 1;
        
        // Player stats
        placeholders.put("%hearts%", String.valueOf(data.getHearts()));
        placeholders.put("%max_hearts%", String.valueOf(data.getMaxHearts()));
        placeholders.put("%prestige%", String.valueOf(data.getPrestigeLevel()));
        placeholders.put("%withdrawable%", String.valueOf(data.getWithdrawableHearts()));
        
        // Prestige settings
        placeholders.put("%prestige_cost%", String.valueOf(prestigeCost));
        placeholders.put("%minimum_required%", String.valueOf(minimumRequired));
        placeholders.put("%hearts_increase%", String.valueOf(maxHeartsIncrease));
        placeholders.put("%max_prestige%", String.valueOf(plugin.getConfigManager().getMaxPrestigeLevel()));
        
        // Prestige preview
        placeholders.put("%hearts_after%", String.valueOf(heartsAfter));
        placeholders.put("%new_max_hearts%", String.valueOf(newMaxHearts));
        placeholders.put("%next_prestige%", String.valueOf(nextPrestige));
        placeholders.put("%hearts_needed%", String.valueOf(heartsNeeded));
        
        // Aliases
        placeholders.put("%required_hearts%", String.valueOf(minimumRequired));
        placeholders.put("%hearts_bonus%", String.valueOf(maxHeartsIncrease));
        placeholders.put("%default_hearts%", String.valueOf(plugin.getConfigManager().getDefaultHearts()));
        placeholders.put("%cost%", String.valueOf(prestigeCost));
        placeholders.put("%level%", String.valueOf(nextPrestige));
        
        return placeholders;
    }
    
    /**
     * Follows the same steps as GUIManager.createItem: colorize the name, colorize and set lore
     * only if it is non-empty, and skip the meta when it is null.
     */
    private ItemStack createItem(Material material, String name, List<String> lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(ColorUtils.colorize(name));
            if (lore != null && !lore.isEmpty()) {
                List<String> coloredLore = new ArrayList<>();
                for (String line : lore) {
                    coloredLore.add(ColorUtils.colorize(line));
                }
                meta.setLore(coloredLore);
            }
            item.setItemMeta(meta);
        }
        return item;
    }
    
    @EventHandler(priority = EventPriority.HIGH)
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;
        
        // Check if this inventory is our PrestigeGUI
        if (!(event.getInventory().getHolder() instanceof PrestigeGUI)) return;
        
        // Check if it's the same inventory we opened for this player
        Inventory openInv = openInventories.get(player.getUniqueId());
        if (openInv == null || !event.getInventory().equals(openInv)) return;
        
        // Cancel ALL clicks in our GUI - NO MOVING ITEMS!
        event.setCancelled(true);
        
        ItemStack clicked = event.getCurrentItem();
        if (clicked == null || clicked.getType() == Material.AIR) {
            return;
        }
        
        // Check if clicked item is filler
        if (clicked.getType() == plugin.getGUIManager().getFillerMaterial()) {
            return;
        }
        
        // Get prestige button slot from config
        int prestigeSlot = plugin.getGUIManager().getPrestigeButtonSlot();
        
        // Only check click if they clicked the prestige button slot in the GUI itself
        if (event.getRawSlot() == prestigeSlot) {
            // Check if it's the enabled button material (can prestige)
            Material enabledMaterial = plugin.getGUIManager().getPrestigeButtonMaterial();
            // The enabled state is read from the item's material. If both button materials are
            // configured the same, this branch is taken every time.
            if (clicked.getType() == enabledMaterial) {
                // Close inventory first
                player.closeInventory();
                
                // Schedule prestige for next tick
                Bukkit.getScheduler().runTaskLater(plugin, () -> {
                    // Runs one tick later, after this click event has finished. A false result
                    // only produces the prestige-failed message.
                    boolean success = plugin.getPrestigeManager().prestige(player);
                    if (!success) {
                        plugin.getMessageManager().sendMessage(player, "messages.prestige-failed");
                    }
                }, 1L);
            } else {
                // Can't prestige - show appropriate message
                Optional<PlayerData> dataOpt = plugin.getPlayerDataManager().getPlayerData(player);
                if (dataOpt.isPresent()) {
                    PlayerData data = dataOpt.get();
                    
                    Map<String, String> placeholders = new HashMap<>();
                    placeholders.put("%hearts%", String.valueOf(data.getHearts()));
                    placeholders.put("%minimum_required%", String.valueOf(plugin.getPrestigeManager().getMinimumHeartsRequired()));
                    placeholders.put("%prestige_cost%", String.valueOf(plugin.getPrestigeManager().getPrestigeCost()));
                    placeholders.put("%hearts_needed%", String.valueOf(plugin.getPrestigeManager().getHeartsNeeded(player)));
                    
                    plugin.getMessageManager().sendMessage(player, "messages.prestige-not-enough-hearts", placeholders);
                }
            }
        }
    }
    
    @EventHandler
    public void onInventoryDrag(InventoryDragEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;
        
        // Check if this is our PrestigeGUI
        if (!(event.getInventory().getHolder() instanceof PrestigeGUI)) return;
        
        // Check if it's the same inventory we opened for this player
        Inventory openInv = openInventories.get(player.getUniqueId());
        // Drags are cancelled under the same holder and identity test used for clicks.
        if (openInv != null && event.getInventory().equals(openInv)) {
            event.setCancelled(true); // Cancel all drag operations
        }
    }
    
    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        if (!(event.getPlayer() instanceof Player player)) return;
        // Removes the entry only if it still maps to the inventory being closed, so a newer menu
        // opened for the same player stays tracked.
        openInventories.remove(player.getUniqueId(), event.getInventory());
    }
}

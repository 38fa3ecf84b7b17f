/*
 * Loads the prestige menu's layout from gui.yml in the plugin data folder and copies the bundled
 * file there first if it is absent. loadValues reads every title, size, slot, material, name and
 * lore list into fields on each load. A missing section, empty lore list, out-of-range size or
 * unknown material is replaced by a hard-coded default. reload reruns the same load. The getters
 * expose these values, returning lore lists as copies. createItem and replacePlaceholders turn a
 * material, a name and a lore list into a colorized item with %key% tokens filled in.
 */
package com.zenvaria.lifestealX.gui;

import com.zenvaria.lifestealX.LifestealX;
import com.zenvaria.lifestealX.utils.ColorUtils;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GUIManager {
    
    private final LifestealX plugin;
    /**
     * Both the file handle and the parsed configuration are replaced on every load, so nothing
     * from an earlier load is kept.
     */
    private File guiFile;
    private FileConfiguration guiConfig;
    
    // Prestige GUI settings
    private String prestigeTitle;
    /**
     * After loadValues this is always a multiple of 9 from 9 to 54, the row sizes a chest
     * inventory accepts.
     */
    private int prestigeSize;
    private Material fillerMaterial;
    private String fillerName;
    
    /**
     * Slot indexes are taken as written; PrestigeGUI passes them straight to Inventory.setItem for
     * the size read above.
     */
    private int statsSlot;
    private Material statsMaterial;
    private String statsName;
    private List<String> statsLore;
    
    private int prestigeButtonSlot;
    private Material prestigeButtonMaterial;
    private Material prestigeButtonMaterialDisabled;
    private String prestigeButtonName;
    private List<String> prestigeButtonLore;
    private List<String> prestigeButtonLoreDisabled;
    
    private int infoSlot;
    private Material infoMaterial;
    private String infoName;
    private List<String> infoLore;
    
    public GUIManager(LifestealX plugin) {
        this.plugin = plugin;
        // Loading in the constructor means every getter already holds a value before PrestigeGUI
        // first calls it.
        loadGUIConfig();
    }
    
    /**
     * Rereads gui.yml from disk and overwrites every field. Menus that are already open keep the
     * items built when they were opened.
     */
    public void reload() {
        loadGUIConfig();
    }
    
    private void loadGUIConfig() {
        // Load gui.yml
        guiFile = new File(plugin.getDataFolder(), "gui.yml");
        // saveResource with replace set to false copies the bundled gui.yml only when no file
        // exists, so a server owner's edits are never overwritten here.
        if (!guiFile.exists()) {
            plugin.saveResource("gui.yml", false);
        }
        guiConfig = YamlConfiguration.loadConfiguration(guiFile);
        
        // Load defaults
        InputStream defaultStream = plugin.getResource("gui.yml");
        // The bundled gui.yml is attached as the configuration's defaults, for lookups that
        // consult defaults.
        if (defaultStream != null) {
            YamlConfiguration defaultConfig = YamlConfiguration.loadConfiguration(
                new InputStreamReader(defaultStream, StandardCharsets.UTF_8));
            guiConfig.setDefaults(defaultConfig);
        }
        
        // Load all values
        loadValues();
    }
    
    private void loadValues() {
        // Prestige GUI section
        ConfigurationSection prestige = guiConfig.getConfigurationSection("prestige-gui");
        // Without a prestige-gui section the whole layout falls back to the built-in values and no
        // further keys are read.
        if (prestige == null) {
            setDefaults();
            return;
        }
        
        // Main GUI settings
        prestigeTitle = prestige.getString("title", "&c&lPrestige System");
        prestigeSize = prestige.getInt("size", 27);
        // Sizes that are not whole rows of 9 within one to six rows are reset. For example, 30
        // fails the % 9 test and 63 exceeds 54, so both become 27, while 45 is kept.
        if (prestigeSize < 9 || prestigeSize > 54 || prestigeSize % 9 != 0) {
            prestigeSize = 27;
        }
        
        // Filler
        ConfigurationSection filler = prestige.getConfigurationSection("filler");
        if (filler != null) {
            // Material names go through getMaterial, so a misspelt or unknown name yields STONE
            // rather than null.
            fillerMaterial = getMaterial(filler.getString("material", "GRAY_STAINED_GLASS_PANE"));
            fillerName = filler.getString("name", " ");
        } else {
            fillerMaterial = Material.GRAY_STAINED_GLASS_PANE;
            fillerName = " ";
        }
        
        // Stats item
        ConfigurationSection stats = prestige.getConfigurationSection("stats-item");
        if (stats != null) {
            statsSlot = stats.getInt("slot", 11);
            statsMaterial = getMaterial(stats.getString("material", "RED_DYE"));
            statsName = stats.getString("name", "&c&lYour Stats");
            // getStringList gives an empty list for a missing key. An empty list is treated like a
            // missing one, so a config cannot produce a stats item with no lore.
            statsLore = stats.getStringList("lore");
            if (statsLore.isEmpty()) {
                setDefaultStatsLore();
            }
        } else {
            setDefaultStats();
        }
        
        // Prestige button
        ConfigurationSection prestigeBtn = prestige.getConfigurationSection("prestige-button");
        if (prestigeBtn != null) {
            prestigeButtonSlot = prestigeBtn.getInt("slot", 13);
            prestigeButtonMaterial = getMaterial(prestigeBtn.getString("material", "NETHER_STAR"));
            prestigeButtonMaterialDisabled = getMaterial(prestigeBtn.getString("material-disabled", "BARRIER"));
            prestigeButtonName = prestigeBtn.getString("name", "&6&lPrestige");
            prestigeButtonLore = prestigeBtn.getStringList("lore");
            // The enabled and disabled lore lists fall back independently, so a config may
            // customise one and keep the built-in text for the other.
            prestigeButtonLoreDisabled = prestigeBtn.getStringList("lore-disabled");
            
            if (prestigeButtonLore.isEmpty()) {
                setDefaultPrestigeButtonLore();
            }
            if (prestigeButtonLoreDisabled.isEmpty()) {
                setDefaultPrestigeButtonLoreDisabled();
            }
        } else {
            setDefaultPrestigeButton();
        }
        
        // Info item
        ConfigurationSection info = prestige.getConfigurationSection("info-item");
        if (info != null) {
            infoSlot = info.getInt("slot", 15);
            infoMaterial = getMaterial(info.getString("material", "BOOK"));
            infoName = info.getString("name", "&e&lPrestige Info");
            infoLore = info.getStringList("lore");
            if (infoLore.isEmpty()) {
                setDefaultInfoLore();
            }
        } else {
            setDefaultInfo();
        }
    }
    
    /**
     * Used only when the prestige-gui section is missing. It applies the same values that each
     * per-item fallback applies.
     */
    private void setDefaults() {
        // Main defaults
        prestigeTitle = "&c&lPrestige System";
        prestigeSize = 27;
        fillerMaterial = Material.GRAY_STAINED_GLASS_PANE;
        fillerName = " ";
        
        setDefaultStats();
        setDefaultPrestigeButton();
        setDefaultInfo();
    }
    
    private void setDefaultStats() {
        statsSlot = 11;
        statsMaterial = Material.RED_DYE;
        statsName = "&c&lYour Stats";
        setDefaultStatsLore();
    }
    
    /**
     * Tokens such as %hearts% are filled from the map PrestigeGUI builds. The empty strings become
     * blank spacer lines in the tooltip.
     */
    private void setDefaultStatsLore() {
        statsLore = new ArrayList<>();
        statsLore.add("");
        statsLore.add("&7Your Statistics");
        statsLore.add("");
        statsLore.add("&c❤ Current Hearts: &f%hearts%");
        statsLore.add("&c❤ Max Hearts: &f%max_hearts%");
        statsLore.add("&6⭐ Prestige Level: &f%prestige%");
        statsLore.add("&e⚡ Withdrawable: &f%withdrawable%");
        statsLore.add("");
    }
    
    private void setDefaultPrestigeButton() {
        prestigeButtonSlot = 13;
        prestigeButtonMaterial = Material.NETHER_STAR;
        prestigeButtonMaterialDisabled = Material.BARRIER;
        prestigeButtonName = "&6&lPrestige";
        setDefaultPrestigeButtonLore();
        setDefaultPrestigeButtonLoreDisabled();
    }
    
    /**
     * Shown when the player can prestige. Its %hearts% line reads the current hearts, and
     * %hearts_after% reads the hearts once the cost is paid.
     */
    private void setDefaultPrestigeButtonLore() {
        prestigeButtonLore = new ArrayList<>();
        prestigeButtonLore.add("");
        prestigeButtonLore.add("&7Trade hearts for increased");
        prestigeButtonLore.add("&7maximum heart capacity!");
        prestigeButtonLore.add(""); 
        prestigeButtonLore.add("&7Minimum Required: &e%minimum_required% Hearts");
        prestigeButtonLore.add("&7Cost: &c-%prestige_cost% Hearts");
        prestigeButtonLore.add("&7Your Hearts: &a%hearts% ✔");
        prestigeButtonLore.add("");
        prestigeButtonLore.add("&7After Prestige:");
        prestigeButtonLore.add("  &c❤ Hearts: &f%hearts% → %hearts_after%");
        prestigeButtonLore.add("  &c❤ Max Hearts: &f%max_hearts% → %new_max_hearts% &a(+%hearts_increase%)");
        prestigeButtonLore.add("  &6⭐ Prestige: &f%prestige% → %next_prestige%");
        prestigeButtonLore.add("");
        prestigeButtonLore.add("&a▶ Click to Prestige!");
    }
    
    /**
     * Shown when prestige is not possible. PrestigeGUI selects it through
     * PrestigeManager.canPrestige and pairs it with the disabled material.
     */
    private void setDefaultPrestigeButtonLoreDisabled() {
        prestigeButtonLoreDisabled = new ArrayList<>();
        prestigeButtonLoreDisabled.add("");
        prestigeButtonLoreDisabled.add("&7Trade hearts for increased");
        prestigeButtonLoreDisabled.add("&7maximum heart capacity!");
        prestigeButtonLoreDisabled.add(""); 
        prestigeButtonLoreDisabled.add("&7Minimum Required: &e%minimum_required% Hearts");
        prestigeButtonLoreDisabled.add("&7Cost: &c-%prestige_cost% Hearts");
        prestigeButtonLoreDisabled.add("&7Your Hearts: &c%hearts% ✗");
        prestigeButtonLoreDisabled.add("");
        prestigeButtonLoreDisabled.add("&c✗ Not enough hearts!");
        prestigeButtonLoreDisabled.add("&7You need at least &e%minimum_required% hearts &7to prestige.");
        prestigeButtonLoreDisabled.add("&7(You must keep at least 1 heart)");
        prestigeButtonLoreDisabled.add(""); 
    }
    
    private void setDefaultInfo() {
        infoSlot = 15;
        infoMaterial = Material.BOOK;
        infoName = "&e&lPrestige Info";
        setDefaultInfoLore();
    }
    
    /**
     * Describes the prestige rules only through placeholders, so the text follows the live
     * PrestigeManager and ConfigManager values.
     */
    private void setDefaultInfoLore() {
        infoLore = new ArrayList<>();
        infoLore.add("");
        infoLore.add("&7Prestige Information");
        infoLore.add("");
        infoLore.add("&7▸ Minimum Hearts: &e%minimum_required%");
        infoLore.add("&7▸ Heart Cost: &c-%prestige_cost%");
        infoLore.add("&7▸ Max Hearts Gain: &a+%hearts_increase%");
        infoLore.add("&7▸ Max Prestige Level: &6%max_prestige%");
        infoLore.add("");
        infoLore.add("&7How it works:");
        infoLore.add("  &71. Need &e%minimum_required%+ hearts");
        infoLore.add("  &72. Pay &c%prestige_cost% hearts");
        infoLore.add("  &73. Gain &a+%hearts_increase% max heart");
        infoLore.add("  &74. Keep remaining hearts");
        infoLore.add("");
    }
    
    /**
     * Upper-cases the name before Material.matchMaterial. For example, "nether_star" resolves to
     * NETHER_STAR, while null, "" or "foo" give STONE.
     */
    private Material getMaterial(String name) {
        if (name == null || name.isEmpty()) {
            return Material.STONE;
        }
        Material material = Material.matchMaterial(name.toUpperCase());
        return material != null ? material : Material.STONE;
    }
    
    /**
     * Colorizes the name and each lore line. Lore is set only when the list is non-empty. If
     * getItemMeta returns null, as it does for AIR, the bare item is returned with no name.
     */
    public ItemStack createItem(Material material, String name, List<String> lore) {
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
    
    /**
     * Does plain literal replacement, one map entry at a time in the map's iteration order. For
     * example, "&fHearts: %hearts%" with %hearts% mapped to "12" gives "&fHearts: 12". A null lore
     * gives an empty list, and a null map returns an unchanged copy. A value that contains another
     * key's token is expanded only if that key is processed later.
     */
    public List<String> replacePlaceholders(List<String> lore, Map<String, String> placeholders) {
        if (lore == null) {
            return new ArrayList<>();
        }
        
        List<String> result = new ArrayList<>();
        for (String line : lore) {
            String processedLine = line;
            if (placeholders != null) {
                for (Map.Entry<String, String> entry : placeholders.entrySet()) {
                    processedLine = processedLine.replace(entry.getKey(), entry.getValue());
                }
            }
            result.add(processedLine);
        }
        return result;
    }
    
    // Getters
    public String getPrestigeTitle() { return prestigeTitle; }
    public int getPrestigeSize() { return prestigeSize; }
    public Material getFillerMaterial() { return fillerMaterial; }
    public String getFillerName() { return fillerName; }
    
    public int getStatsSlot() { return statsSlot; }
    public Material getStatsMaterial() { return statsMaterial; }
    public String getStatsName() { return statsName; }
    /**
     * The list getters return fresh copies, so callers can transform them without changing the
     * stored lore used by later opens.
     */
    public List<String> getStatsLore() { return new ArrayList<>(statsLore); }
    
    public int getPrestigeButtonSlot() { return prestigeButtonSlot; }
    public Material getPrestigeButtonMaterial() { return prestigeButtonMaterial; }
    public Material getPrestigeButtonMaterialDisabled() { return prestigeButtonMaterialDisabled; }
    public String getPrestigeButtonName() { return prestigeButtonName; }
    public List<String> getPrestigeButtonLore() { return new ArrayList<>(prestigeButtonLore); }
    public List<String> getPrestigeButtonLoreDisabled() { return new ArrayList<>(prestigeButtonLoreDisabled); }
    
    public int getInfoSlot() { return infoSlot; }
    public Material getInfoMaterial() { return infoMaterial; }
    public String getInfoName() { return infoName; }
    public List<String> getInfoLore() { return new ArrayList<>(infoLore); }
}

package com.zenvaria.lifestealX.crafting;

import com.zenvaria.lifestealX.LifestealX;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;

/**
 * Manages custom crafting recipes for Lifesteal items.
 * Allows players to craft hearts and revive tokens.
 */
public class CraftingManager {

    /**
     * Holds only keys whose Bukkit.addRecipe call succeeded, so unregisterRecipes never tries to
     * remove a recipe that was not added.
     */
    private final LifestealX plugin;
    private final List<NamespacedKey> registeredRecipes;
    /**
     * Assigned even when registration later fails, so it can name a recipe the server does not
     * have.
     */
    private NamespacedKey heartRecipeKey;
    private NamespacedKey reviveRecipeKey;

    public CraftingManager(LifestealX plugin) {
        this.plugin = plugin;
        this.registeredRecipes = new ArrayList<>();
    }

    /**
     * Register all custom recipes.
     */
    public void registerRecipes() {
        // Check if crafting is enabled in config
        if (plugin.getConfig().getBoolean("crafting.heart.enabled", true)) {
            // Each recipe is gated separately, and a missing setting counts as enabled.
            registerHeartRecipe();
        }

        if (plugin.getConfig().getBoolean("crafting.revive-token.enabled", true)) {
            registerReviveTokenRecipe();
        }

        // Counts successful registrations only, so a failed recipe lowers this number.
        plugin.getLogger().info("Registered " + registeredRecipes.size() + " custom recipes!");
    }

    /**
     * Register the recipe for crafting hearts.
     * Default recipe:
     * D G D
     * G N G
     * D G D
     * Where D = Diamond Block, G = Golden Apple, N = Nether Star
     */
    private void registerHeartRecipe() {
        // The key name is fixed, so calling registerRecipes again without unregisterRecipes in
        // between reuses the same key.
        heartRecipeKey = new NamespacedKey(plugin, "heart_item");

        // The recipe always yields exactly one heart.
        ItemStack heartItem = plugin.getHeartItem().createHeartItem(1);
        ShapedRecipe recipe = new ShapedRecipe(heartRecipeKey, heartItem);

        // Load recipe pattern from config
        ConfigurationSection heartSection = plugin.getConfig().getConfigurationSection("crafting.heart");

        // Without a "shape" entry the whole section is ignored, including any configured
        // ingredients, and the default recipe is used.
        if (heartSection != null && heartSection.contains("shape")) {
            List<String> shape = heartSection.getStringList("shape");
            // Any list length other than 3 falls back to the default shape, but configured
            // ingredients are still applied, so their letters must match D, G and N.
            if (shape.size() == 3) {
                recipe.shape(shape.get(0), shape.get(1), shape.get(2));
            } else {
                // Default shape
                recipe.shape("DGD", "GNG", "DGD");
            }

            // Load ingredients from config
            ConfigurationSection ingredients = heartSection.getConfigurationSection("ingredients");
            if (ingredients != null) {
                // Only the first character of each key is used, so "Diamond" maps to 'D'. Two keys
                // with the same first letter overwrite each other, and the later one wins.
                for (String key : ingredients.getKeys(false)) {
                    String materialName = ingredients.getString(key);
                    if (materialName != null) {
                        // Upper-casing lets lowercase names like "diamond_block" match. Unknown
                        // names return null and are skipped without a warning.
                        Material material = Material.matchMaterial(materialName.toUpperCase());
                        if (material != null && key.length() > 0) {
                            recipe.setIngredient(key.charAt(0), material);
                        }
                    }
                }
            } else {
                // Default ingredients
                setDefaultHeartIngredients(recipe);
            }
        } else {
            // Default recipe
            recipe.shape("DGD", "GNG", "DGD");
            setDefaultHeartIngredients(recipe);
        }

        // A failure is logged rather than thrown, so the other recipe and plugin startup still go
        // ahead.
        try {
            Bukkit.addRecipe(recipe);
            registeredRecipes.add(heartRecipeKey);
            plugin.getLogger().info("Heart recipe registered!");
        } catch (Exception e) {
            plugin.getLogger().warning("Failed to register heart recipe: " + e.getMessage());
        }
    }

    /**
     * These letters must match the default shape "DGD", "GNG", "DGD".
     */
    private void setDefaultHeartIngredients(ShapedRecipe recipe) {
        recipe.setIngredient('D', Material.DIAMOND_BLOCK);
        recipe.setIngredient('G', Material.GOLDEN_APPLE);
        recipe.setIngredient('N', Material.NETHER_STAR);
    }

    /**
     * Register the recipe for crafting revive tokens.
     * Default recipe:
     * G T G
     * T N T
     * G T G
     * Where G = Golden Apple, T = Totem, N = Nether Star
     */
    private void registerReviveTokenRecipe() {
        // Same rules as the heart recipe: fixed key, config shape, first-letter ingredients and
        // the same fallbacks.
        reviveRecipeKey = new NamespacedKey(plugin, "revive_token");

        ItemStack reviveToken = plugin.getReviveManager().createReviveToken(1);
        ShapedRecipe recipe = new ShapedRecipe(reviveRecipeKey, reviveToken);

        // Load recipe pattern from config
        ConfigurationSection reviveSection = plugin.getConfig().getConfigurationSection("crafting.revive-token");

        if (reviveSection != null && reviveSection.contains("shape")) {
            List<String> shape = reviveSection.getStringList("shape");
            if (shape.size() == 3) {
                recipe.shape(shape.get(0), shape.get(1), shape.get(2));
            } else {
                // Default shape
                recipe.shape("GTG", "TNT", "GTG");
            }

            // Load ingredients from config
            ConfigurationSection ingredients = reviveSection.getConfigurationSection("ingredients");
            if (ingredients != null) {
                for (String key : ingredients.getKeys(false)) {
                    String materialName = ingredients.getString(key);
                    if (materialName != null) {
                        Material material = Material.matchMaterial(materialName.toUpperCase());
                        if (material != null && key.length() > 0) {
                            recipe.setIngredient(key.charAt(0), material);
                        }
                    }
                }
            } else {
                // Default ingredients
                setDefaultReviveIngredients(recipe);
            }
        } else {
            // Default recipe
            recipe.shape("GTG", "TNT", "GTG");
            setDefaultReviveIngredients(recipe);
        }

        try {
            Bukkit.addRecipe(recipe);
            registeredRecipes.add(reviveRecipeKey);
            plugin.getLogger().info("Revive Token recipe registered!");
        } catch (Exception e) {
            plugin.getLogger().warning("Failed to register revive token recipe: " + e.getMessage());
        }
    }

    /**
     * These letters must match the default shape "GTG", "TNT", "GTG".
     */
    private void setDefaultReviveIngredients(ShapedRecipe recipe) {
        recipe.setIngredient('G', Material.GOLDEN_APPLE);
        recipe.setIngredient('T', Material.TOTEM_OF_UNDYING);
        recipe.setIngredient('N', Material.NETHER_STAR);
    }

    /**
     * Unregister all custom recipes.
     */
    public void unregisterRecipes() {
        // A failure on one key is logged and does not stop removal of the rest.
        for (NamespacedKey key : registeredRecipes) {
            try {
                Bukkit.removeRecipe(key);
            } catch (Exception e) {
                plugin.getLogger().warning("Failed to unregister recipe: " + key.getKey());
            }
        }
        // Cleared even after failures, so a later registerRecipes starts from an empty list.
        registeredRecipes.clear();
    }

    /**
     * Get the heart recipe key.
     */
    public NamespacedKey getHeartRecipeKey() {
        // Null until the heart recipe has been attempted. unregisterRecipes does not reset it.
        return heartRecipeKey;
    }

    /**
     * Get the revive token recipe key.
     */
    public NamespacedKey getReviveRecipeKey() {
        return reviveRecipeKey;
    }

    /**
     * Check if an item is a custom recipe result.
     */
    public boolean isCustomRecipeResult(ItemStack item) {
        // Matching is done on the item itself, so a heart or token obtained without crafting also
        // returns true.
        if (item == null) return false;

        return plugin.getHeartItem().isHeartItem(item) ||
                plugin.getReviveManager().isReviveToken(item);
    }
}

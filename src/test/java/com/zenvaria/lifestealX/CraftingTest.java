package com.zenvaria.lifestealX;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.junit.jupiter.api.Test;

/** Job 8: the heart and revive-token recipes. */
class CraftingTest extends PluginTestBase {

    @Test
    void playersCraftHeartsAndReviveTokens() {
        join("Steve");
        expect(run("craft Steve lifestealx:heart_item", "craft Steve lifestealx:revive_token", "inv Steve"),
                "[Steve] crafted 1 x ❤ Heart", "[Steve] crafted 1 x ✦ Revive Token ✦", "slot 1: 1 x ✦ Revive Token ✦");
    }

    @Test
    void craftingNeedsItsPermission() {
        join("Steve");
        run("perm Steve lifestealx.craft.heart false", "perm Steve lifestealx.craft.revive false");
        String out = run("craft Steve lifestealx:heart_item", "craft Steve lifestealx:revive_token", "inv Steve");
        expect(out, "[Steve] You do not have permission to craft this item.", "could not craft lifestealx:heart_item",
                "could not craft lifestealx:revive_token");
        refute(out, "slot 0");
    }

    @Test
    void recipesComeFromConfig() throws Exception {
        edit("config.yml", "\"T\": TOTEM_OF_UNDYING", "\"T\": DIAMOND_BLOCK");
        ShapedRecipe token = Bukkit.getServer().getRecipe("lifestealx:revive_token");
        assertEquals(Material.DIAMOND_BLOCK, token.getIngredientMap().get('T').getType());

        edit("config.yml", "heart:\n    enabled: true", "heart:\n    enabled: false");
        join("Steve");
        expect(run("craft Steve lifestealx:heart_item"), "No recipe lifestealx:heart_item");
    }

    @Test
    void oversizedStackInTheGridClearsTheResult() {
        ShapedRecipe recipe = Bukkit.getServer().getRecipe("lifestealx:heart_item");
        CraftingInventory grid = new CraftingInventory();
        grid.setItem(1, new ItemStack(Material.DIAMOND_BLOCK, 65));
        grid.setResult(recipe.getResult());
        Bukkit.getPluginManager().callEvent(new PrepareItemCraftEvent(recipe, grid));
        assertNull(grid.getResult());
    }
}

package org.bukkit.event.inventory;

import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.Recipe;

/** Stand-in (stubs/) for Bukkit's PrepareItemCraftEvent: a grid matching a recipe, before the result is taken. */
public class PrepareItemCraftEvent extends InventoryEvent {

    private final Recipe recipe;

    public PrepareItemCraftEvent(Recipe recipe, CraftingInventory inventory) {
        super(inventory);
        this.recipe = recipe;
    }

    public Recipe getRecipe() {
        return recipe;
    }

    @Override
    public CraftingInventory getInventory() {
        return (CraftingInventory) super.getInventory();
    }
}

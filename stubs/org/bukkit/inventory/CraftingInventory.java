package org.bukkit.inventory;

import java.util.Arrays;

/** Stand-in (stubs/) for Bukkit's CraftingInventory: slot 0 is the result, 1 to 9 the grid. */
public class CraftingInventory extends Inventory {

    public CraftingInventory() {
        super(null, 10, "Crafting");
    }

    public ItemStack[] getMatrix() {
        ItemStack[] matrix = new ItemStack[9];
        Arrays.setAll(matrix, i -> getItem(i + 1));
        return matrix;
    }

    public ItemStack getResult() {
        return getItem(0);
    }

    public void setResult(ItemStack result) {
        setItem(0, result);
    }
}

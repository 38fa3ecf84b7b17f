package com.zenvaria.lifestealX.listeners;

import com.zenvaria.lifestealX.LifestealX;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;

/**
 * Handles crafting events for custom items
 *
 * Controls:
 * - Heart item crafting permissions
 * - Revive token crafting permissions
 * - Prevents unauthorized crafting
 */
public class CraftingListener implements Listener {

    private final LifestealX plugin;

    public CraftingListener(LifestealX plugin) {
        this.plugin = plugin;
    }

    /**
     * Clears the result of a custom recipe when the crafting matrix contains
     * an ItemStack with an out-of-range amount.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onPrepareCraft(PrepareItemCraftEvent event) {
        // Only care about recipes that have a non-null result
        Recipe recipe = event.getRecipe();
        // getRecipe() is null when the matrix matches no recipe, so there is nothing to guard.
        if (recipe == null) return;

        ItemStack result = recipe.getResult();
        // Only custom recipe results are checked; vanilla crafting is never altered here.
        if (!plugin.getCraftingManager().isCustomRecipeResult(result)) return;

        // Scan crafting matrix for any item with a negative or oversized amount
        for (ItemStack item : event.getInventory().getMatrix()) {
            // Empty matrix slots come back as null.
            if (item == null) continue;
            // If any item in the matrix has amount < 0 or > 64 for custom recipes, block the craft
            if (item.getAmount() < 0 || item.getAmount() > 64) {
                // One out-of-range stack is enough: clearing the result slot leaves nothing to
                // take. Amounts from 0 to 64 are accepted.
                event.getInventory().setResult(null);
                return;
            }
        }
    }

    /**
     * Handle crafting attempts for custom items
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onCraft(CraftItemEvent event) {
        // Crafts by a HumanEntity that is not a Player are left alone.
        if (!(event.getWhoClicked() instanceof Player)) {
            return;
        }

        Player player = (Player) event.getWhoClicked();
        ItemStack result = event.getCurrentItem();

        if (result == null) {
            return;
        }

        // Check if player is trying to craft a heart item
        if (plugin.getHeartItem().isHeartItem(result)) {
            // Check permission
            if (!player.hasPermission("lifestealx.craft.heart")) {
                // Returning after cancelling means one message per attempt, even if a result
                // matches both the heart and revive checks.
                event.setCancelled(true);
                plugin.getMessageManager().sendMessage(player, "messages.no-craft-permission");
                return;
            }
        }

        // Check if player is trying to craft a revive token
        if (plugin.getReviveManager().isReviveToken(result)) {
            // Check permission
            if (!player.hasPermission("lifestealx.craft.revive")) {
                event.setCancelled(true);
                plugin.getMessageManager().sendMessage(player, "messages.no-craft-permission");
                return;
            }
        }
    }
}

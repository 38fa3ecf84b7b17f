package com.zenvaria.lifestealX.listeners;

import com.zenvaria.lifestealX.LifestealX;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;

/**
 * Claims a heart when a player right clicks with a heart item in the main hand.
 */
public class HeartUseListener implements Listener {

    private final LifestealX plugin;

    public HeartUseListener(LifestealX plugin) {
        this.plugin = plugin;
    }

    /**
     * Handle right clicks with a heart item
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onHeartUse(PlayerInteractEvent event) {
        Action action = event.getAction();
        if (action != Action.RIGHT_CLICK_AIR && action != Action.RIGHT_CLICK_BLOCK) {
            return;
        }

        if (event.getHand() != EquipmentSlot.HAND || !plugin.getHeartItem().isHeartItem(event.getItem())) {
            return;
        }

        // Stop the head from being placed as a block
        event.setCancelled(true);
        plugin.getHeartManager().claimHeart(event.getPlayer());
    }
}

package com.zenvaria.lifestealX.utils;

import net.md_5.bungee.api.ChatColor;

/**
 * Colour code helpers.
 */
public class ColorUtils {

    /**
     * Turn '&' colour codes into Minecraft colour codes.
     */
    public static String colorize(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}

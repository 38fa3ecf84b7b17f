package org.bukkit;

import java.util.Locale;

/** Stand-in (stubs/) for Bukkit's Material: the materials the plugin, its config and gui.yml name. */
public enum Material {
    AIR,
    STONE,
    PLAYER_HEAD,
    TOTEM_OF_UNDYING,
    DIAMOND_BLOCK,
    GOLDEN_APPLE,
    NETHER_STAR,
    GRAY_STAINED_GLASS_PANE,
    RED_DYE,
    BARRIER,
    BOOK;

    public static Material matchMaterial(String name) {
        try {
            return valueOf(name.toUpperCase(Locale.ROOT).replace("MINECRAFT:", "").replace(' ', '_'));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}

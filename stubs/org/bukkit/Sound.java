package org.bukkit;

/** Stand-in (stubs/) for Bukkit's Sound: the sounds the plugin and its config name. */
public enum Sound {
    ENTITY_PLAYER_LEVELUP,
    ENTITY_ITEM_PICKUP,
    ENTITY_EXPERIENCE_ORB_PICKUP,
    ITEM_TOTEM_USE,
    UI_TOAST_CHALLENGE_COMPLETE
}

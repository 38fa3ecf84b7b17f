package org.bukkit.inventory.meta;

import org.bukkit.profile.PlayerProfile;

/** Stand-in (stubs/) for Bukkit's SkullMeta: a player head's owner profile (its skin). */
public class SkullMeta extends ItemMeta {

    private PlayerProfile ownerProfile;

    public void setOwnerProfile(PlayerProfile profile) {
        this.ownerProfile = profile;
    }
}

package org.bukkit.profile;

import java.util.UUID;

/** Stand-in (stubs/) for Bukkit's PlayerProfile: a UUID, a name and textures. */
public class PlayerProfile {

    private final UUID uniqueId;
    private final String name;
    private PlayerTextures textures = new PlayerTextures();

    /**
     * Bukkit refuses a profile with neither a UUID nor a name; this stub does not check.
     */
    public PlayerProfile(UUID uniqueId, String name) {
        this.uniqueId = uniqueId;
        this.name = name;
    }

    public PlayerTextures getTextures() {
        return textures;
    }

    public void setTextures(PlayerTextures textures) {
        this.textures = textures;
    }
}

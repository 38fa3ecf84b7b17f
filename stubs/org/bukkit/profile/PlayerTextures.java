package org.bukkit.profile;

import java.net.URL;

/** Stand-in (stubs/) for Bukkit's PlayerTextures: the skin's address. */
public class PlayerTextures {

    private URL skin;

    /**
     * Bukkit refuses a skin that is not on Minecraft's texture server; here any URL is kept.
     */
    public void setSkin(URL skin) {
        this.skin = skin;
    }
}

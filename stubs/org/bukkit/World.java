package org.bukkit;

import org.bukkit.entity.Firework;
import org.bukkit.inventory.ItemStack;

/** Stand-in (stubs/) for Bukkit's World: prints what it shows (dropped items, particles, fireworks). */
public class World {

    public void spawnParticle(Particle particle, Location location, int count,
                              double offsetX, double offsetY, double offsetZ, double extra) {
        Bukkit.getServer().print("[world] " + count + " " + particle + " particles at " + location);
    }

    public void dropItemNaturally(Location location, ItemStack item) {
        Bukkit.getServer().print("[world] dropped " + item + " at " + location);
    }

    public <T> T spawn(Location location, Class<T> type) {
        // Always builds a Firework, so any other requested type fails the cast.
        return type.cast(new Firework(location));
    }
}

package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/** Stand-in (stubs/) for Bukkit's BukkitRunnable: a task that schedules itself. */
public abstract class BukkitRunnable implements Runnable {

    /**
     * Bukkit refuses to schedule one runnable twice; this stub does not check.
     */
    public void runTask(Plugin plugin) {
        Bukkit.getScheduler().runTask(plugin, this);
    }

    public void runTaskTimerAsynchronously(Plugin plugin, long delay, long period) {
        Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, this, delay, period);
    }
}

package org.bukkit.event;

/** Stand-in (stubs/) for Bukkit's Cancellable. */
public interface Cancellable {

    boolean isCancelled();

    void setCancelled(boolean cancel);
}

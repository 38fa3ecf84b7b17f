package org.bukkit.event;

/** Stand-in (stubs/) for Bukkit's Event; it keeps the cancelled state of the events that are Cancellable. */
public abstract class Event {

    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}

/*
 * Unlike Bukkit's Result, this stub has no KICK_FULL, KICK_WHITELIST or KICK_OTHER.
 */
package org.bukkit.event.player;

import java.util.UUID;

import org.bukkit.event.Event;

/** Stand-in (stubs/) for Bukkit's AsyncPlayerPreLoginEvent: a login, checked off the main thread, refused once disallowed. */
public class AsyncPlayerPreLoginEvent extends Event {

    public enum Result {
        ALLOWED,
        KICK_BANNED
    }

    private final UUID uniqueId;
    private Result result = Result.ALLOWED;
    private String kickMessage = "";

    public AsyncPlayerPreLoginEvent(UUID uniqueId) {
        this.uniqueId = uniqueId;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public void disallow(Result result, String message) {
        this.result = result;
        this.kickMessage = message;
    }

    public Result getLoginResult() {
        return result;
    }

    public String getKickMessage() {
        return kickMessage;
    }
}

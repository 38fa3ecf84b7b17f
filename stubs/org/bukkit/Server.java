package org.bukkit;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in (stubs/) for Bukkit's Server: one world, the players it has seen, the registered recipes,
 * the plugin manager and the scheduler. What players see and the world shows is printed, one line each.
 */
public class Server {

    private final PrintStream out;
    private final Thread mainThread = Thread.currentThread();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final World world = new World();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<NamespacedKey, ShapedRecipe> recipes = new LinkedHashMap<>();

    public Server(PrintStream out) {
        this.out = out;
    }

    /** Stand-in: prints one console line, colour codes stripped. */
    public synchronized void print(String line) {
        out.println(ChatColor.stripColor(line));
        out.flush();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public boolean isPrimaryThread() {
        return Thread.currentThread() == mainThread;
    }

    /** Stand-in: the player of that name, known from now on (offline-mode UUID). */
    public Player getOfflinePlayer(String name) {
        return players.computeIfAbsent(name.toLowerCase(Locale.ROOT), key -> new Player(name,
                UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), world));
    }

    /** Stand-in: the player of that name if the server has seen them, or null. */
    public Player getKnownPlayer(String name) {
        return players.get(name.toLowerCase(Locale.ROOT));
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values().stream().filter(Player::isOnline).toList();
    }

    public Player getPlayer(UUID id) {
        return getOnlinePlayers().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    public Player getPlayerExact(String name) {
        Player player = getKnownPlayer(name);
        return player != null && player.isOnline() ? player : null;
    }

    /** Stand-in: the player leaves (quit or kick). */
    public void quit(Player player) {
        player.closeInventory();
        pluginManager.callEvent(new PlayerQuitEvent(player));
        player.setOnline(false);
        print(player.getName() + " left the game");
    }

    public boolean addRecipe(Recipe recipe) {
        ShapedRecipe shaped = (ShapedRecipe) recipe;
        return recipes.putIfAbsent(shaped.getKey(), shaped) == null;
    }

    public boolean removeRecipe(NamespacedKey key) {
        return recipes.remove(key) != null;
    }

    /** Stand-in: the registered recipe whose key reads as given, e.g. lifestealx:heart_item. */
    public ShapedRecipe getRecipe(String key) {
        return recipes.values().stream().filter(r -> r.getKey().toString().equals(key)).findFirst().orElse(null);
    }
}

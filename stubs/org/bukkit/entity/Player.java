package org.bukkit.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

/**
 * Stand-in (stubs/) for Bukkit's Player: state kept for the server's session (inventory, health,
 * game mode, permissions); what the player sees or hears is printed as [name] ... while online.
 */
public class Player implements HumanEntity, OfflinePlayer {

    private final String name;
    private final UUID uniqueId;
    private final Location location;
    private final PlayerInventory inventory = new PlayerInventory();
    private final AttributeInstance maxHealth = new AttributeInstance(20.0);
    private final Map<String, Boolean> permissions = new HashMap<>();
    private double health = 20.0;
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean online;
    private boolean op;
    private Player killer;
    private Inventory openInventory;

    public Player(String name, UUID uniqueId, World world) {
        this.name = name;
        this.uniqueId = uniqueId;
        this.location = new Location(world, 0, 64, 0);
    }

    private void show(String text) {
        if (online) {
            Bukkit.getServer().print("[" + name + "] " + text);
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    /** Stand-in: set by the server when the player joins or leaves. */
    public void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public Player getPlayer() {
        return online ? this : null;
    }

    @Override
    public void sendMessage(String message) {
        show(message);
    }

    /** Ops have every permission; otherwise one set for this player, else plugin.yml's default. */
    @Override
    public boolean hasPermission(String permission) {
        Boolean set = permissions.get(permission);
        if (set != null) {
            return set;
        }
        return op || "true".equals(Bukkit.getPluginManager().getPermissionDefault(permission));
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /** Stand-in: what a permissions plugin would set. */
    public void setPermission(String permission, boolean value) {
        permissions.put(permission, value);
    }

    public AttributeInstance getAttribute(Attribute attribute) {
        return attribute == Attribute.MAX_HEALTH ? maxHealth : null;
    }

    public double getHealth() {
        return health;
    }

    /**
     * Takes any value, unlike Bukkit, which throws for health below 0 or above max health.
     */
    public void setHealth(double health) {
        this.health = health;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        show("sound " + sound);
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        show("title: " + title + " / " + subtitle);
    }

    public Spigot spigot() {
        return new Spigot();
    }

    public void kickPlayer(String message) {
        show("kicked: " + message);
        Bukkit.getServer().quit(this);
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
        show("game mode " + gameMode);
    }

    public Player getKiller() {
        return killer;
    }

    /** Stand-in: set by the server for a PvP death. */
    public void setKiller(Player killer) {
        this.killer = killer;
    }

    /** Like Bukkit, closes the inventory open before (with its close event) first. */
    public void openInventory(Inventory inventory) {
        closeInventory();
        openInventory = inventory;
        show("opened " + inventory.getTitle());
    }

    /** Stand-in: the inventory this player has open, or null. */
    public Inventory getOpenInventory() {
        return openInventory;
    }

    public void closeInventory() {
        if (openInventory != null) {
            Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(openInventory, this));
            show("closed " + openInventory.getTitle());
            openInventory = null;
        }
    }

    /** Stand-in for Bukkit's Player.Spigot: the action bar. */
    public class Spigot {

        public void sendMessage(ChatMessageType type, BaseComponent... components) {
            show((type == ChatMessageType.ACTION_BAR ? "action bar: " : "") + BaseComponent.toPlainText(components));
        }
    }
}

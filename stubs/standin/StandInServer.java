/*
 * Unlike Paper, time advances only inside waitTicks, so scheduled tasks run only during wait lines
 * and stop, and never while another verb is running.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.attribute.Attribute;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in (stubs/) for a Paper server and its console: loads plugin.yml, enables the plugin with its
 * data folder under the server folder, then reads console lines (the verbs in README.md) until stop.
 * It also lists a plugin named PlaceholderAPI, so the plugin's expansion hooks in.
 */
public class StandInServer {

    private final Server server;
    private final PluginManager pluginManager;
    private final JavaPlugin plugin;
    private final long tickMillis;
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            server.print("[console] " + message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };

    public StandInServer(File serverFolder, long tickMillis, PrintStream out) throws ReflectiveOperationException, IOException {
        this.tickMillis = tickMillis;
        server = new Server(out);
        Bukkit.setServer(server);
        pluginManager = server.getPluginManager();
        pluginManager.addPlugin(() -> "PlaceholderAPI");
        PluginDescriptionFile description;
        try (InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(server, new File(serverFolder, "plugins/" + description.getName()), description);
        pluginManager.addPlugin(plugin);
        plugin.setEnabled(true);
    }

    public static void main(String[] args) throws Exception {
        StandInServer standIn = new StandInServer(new File(args.length > 0 ? args[0] : "target/server"), 50, System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            standIn.handle(line);
        }
        standIn.stop();
    }

    /** Runs one console line. */
    public void handle(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "" -> { }
                case "join" -> join(words[1]);
                case "quit" -> server.quit(online(words[1]));
                case "op" -> server.getOfflinePlayer(words[1]).setOp(true);
                case "perm" -> server.getOfflinePlayer(words[1]).setPermission(words[2], Boolean.parseBoolean(words[3]));
                case "cmd" -> command(words);
                case "tab" -> tab(line, words);
                case "kill" -> die(online(words[2]), online(words[1]));
                case "die" -> die(online(words[1]), null);
                case "hold" -> online(words[1]).getInventory().setHeldItemSlot(Integer.parseInt(words[2]));
                case "use" -> use(online(words[1]));
                case "craft" -> craft(online(words[1]), words[2]);
                case "click" -> click(online(words[1]), Integer.parseInt(words[2]));
                case "drag" -> drag(online(words[1]), Integer.parseInt(words[2]));
                case "close" -> online(words[1]).closeInventory();
                case "inv" -> printItems(words[1] + "'s inventory", online(words[1]).getInventory());
                case "view" -> view(online(words[1]));
                case "info" -> info(known(words[1]));
                case "papi" -> server.print(PlaceholderAPI.setPlaceholders(server.getOfflinePlayer(words[1]),
                        line.trim().split("\\s+", 3)[2]));
                case "wait" -> waitTicks(Long.parseLong(words[1]));
                default -> server.print("Unknown verb: " + words[0]);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            server.print("Missing argument for " + words[0] + " (see README.md)");
        } catch (IllegalArgumentException e) {
            server.print(e.getMessage());
        }
    }

    /** Lets pending tasks finish, then disables the plugin. */
    public void stop() {
        int ticks = 0;
        do {
            waitTicks(1);
        } while (server.getScheduler().hasPendingTasks() && ++ticks < 200);
        pluginManager.disablePlugin(plugin);
        server.print("Server stopped");
    }

    private Player known(String name) {
        Player player = server.getKnownPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("Unknown player: " + name);
        }
        return player;
    }

    private Player online(String name) {
        Player player = server.getPlayerExact(name);
        if (player == null) {
            throw new IllegalArgumentException("Unknown player (not online): " + name);
        }
        return player;
    }

    private void join(String name) {
        Player player = server.getOfflinePlayer(name);
        if (player.isOnline()) {
            throw new IllegalArgumentException(name + " is already online");
        }
        AsyncPlayerPreLoginEvent login = new AsyncPlayerPreLoginEvent(player.getUniqueId());
        CompletableFuture.runAsync(() -> pluginManager.callEvent(login)).join();
        if (login.getLoginResult() != AsyncPlayerPreLoginEvent.Result.ALLOWED) {
            server.print(name + " was refused: " + login.getKickMessage());
            return;
        }
        player.setOnline(true);
        server.print(name + " joined the game");
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    private CommandSender sender(String name) {
        return name.equalsIgnoreCase("console") ? console : online(name);
    }

    private void command(String[] words) {
        CommandSender sender = sender(words[1]);
        // Only players get a preprocess event; Paper also fires ServerCommandEvent for console
        // commands, which this method does not.
        if (sender instanceof Player player) {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player);
            pluginManager.callEvent(event);
            if (event.isCancelled()) {
                return;
            }
        }
        // Only the loaded plugin's commands are looked up, so a built-in command such as help gets
        // the unknown-command message.
        PluginCommand command = plugin.getCommand(words[2].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        command.execute(sender, words[2], Arrays.copyOfRange(words, 3, words.length));
    }

    /** Completes the last argument; a line ending in a space completes a new, empty one. */
    private void tab(String line, String[] words) {
        CommandSender sender = sender(words[1]);
        PluginCommand command = plugin.getCommand(words[2].toLowerCase());
        if (command == null) {
            throw new IllegalArgumentException("Unknown command: " + words[2]);
        }
        String[] args = Arrays.copyOfRange(words, 3, words.length);
        if (args.length == 0 || line.endsWith(" ")) {
            args = Arrays.copyOf(args, args.length + 1);
            args[args.length - 1] = "";
        }
        server.print("completions: " + command.tabComplete(sender, words[2], args));
    }

    private void die(Player victim, Player killer) {
        victim.setKiller(killer);
        server.print(victim.getName() + (killer == null ? " died" : " was slain by " + killer.getName()));
        pluginManager.callEvent(new PlayerDeathEvent(victim));
        victim.setKiller(null);
        // Paper leaves the player dead until they respawn, firing PlayerRespawnEvent; here health
        // returns to maximum at once and this method fires no respawn event.
        victim.setHealth(victim.getAttribute(Attribute.MAX_HEALTH).getValue());
    }

    private void use(Player player) {
        ItemStack item = player.getInventory().getItemInMainHand();
        pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR,
                item.getType() == Material.AIR ? null : item, EquipmentSlot.HAND));
    }

    /** The recipe's ingredients go into the grid; the result goes to the inventory unless refused. */
    private void craft(Player player, String key) {
        ShapedRecipe recipe = server.getRecipe(key);
        if (recipe == null) {
            throw new IllegalArgumentException("No recipe " + key);
        }
        CraftingInventory grid = new CraftingInventory();
        String[] shape = recipe.getShape();
        Map<Character, ItemStack> ingredients = recipe.getIngredientMap();
        for (int row = 0; row < shape.length; row++) {
            for (int column = 0; column < shape[row].length(); column++) {
                grid.setItem(1 + row * 3 + column, ingredients.get(shape[row].charAt(column)));
            }
        }
        grid.setResult(recipe.getResult());
        pluginManager.callEvent(new PrepareItemCraftEvent(recipe, grid));
        CraftItemEvent craft = new CraftItemEvent(recipe, grid, player);
        if (grid.getResult() != null) {
            pluginManager.callEvent(craft);
        }
        if (grid.getResult() == null || craft.isCancelled()) {
            server.print("[" + player.getName() + "] could not craft " + key);
            return;
        }
        player.getInventory().addItem(grid.getResult());
        server.print("[" + player.getName() + "] crafted " + grid.getResult());
    }

    private Inventory openInventory(Player player) {
        Inventory inventory = player.getOpenInventory();
        if (inventory == null) {
            throw new IllegalArgumentException(player.getName() + " has no inventory open");
        }
        return inventory;
    }

    /** A click that is not cancelled takes the item into the player's inventory. */
    private void click(Player player, int slot) {
        Inventory inventory = openInventory(player);
        InventoryClickEvent event = new InventoryClickEvent(inventory, player, slot);
        pluginManager.callEvent(event);
        ItemStack item = event.getCurrentItem();
        if (event.isCancelled() || item == null) {
            server.print("[" + player.getName() + "] click on slot " + slot + (event.isCancelled() ? " cancelled" : ""));
            return;
        }
        // In Paper an uncancelled click puts the item on the cursor; here it goes straight into
        // the player's inventory.
        inventory.setItem(slot, null);
        player.getInventory().addItem(item);
        server.print("[" + player.getName() + "] took " + item);
    }

    private void drag(Player player, int slot) {
        InventoryDragEvent event = new InventoryDragEvent(openInventory(player), player);
        pluginManager.callEvent(event);
        // A drag that is not cancelled changes no slots here, whereas Paper would spread the
        // dragged items over the slots.
        server.print("[" + player.getName() + "] drag over slot " + slot + (event.isCancelled() ? " cancelled" : ""));
    }

    private void view(Player player) {
        Inventory inventory = openInventory(player);
        printItems(inventory.getTitle(), inventory);
    }

    private void printItems(String title, Inventory inventory) {
        server.print(title + ":");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) {
                ItemMeta meta = item.getItemMeta();
                String lore = meta == null || meta.getLore() == null ? "" : " " + meta.getLore();
                server.print("  slot " + slot + ": " + item + " (" + item.getType() + ")" + lore);
            }
        }
    }

    private void info(Player player) {
        server.print(player.getName() + ": online " + player.isOnline() + ", game mode " + player.getGameMode()
                + ", health " + player.getHealth()
                + ", max health " + player.getAttribute(Attribute.MAX_HEALTH).getValue());
    }

    /** Lets the given number of ticks pass, a tick being tickMillis of real time. */
    public void waitTicks(long ticks) {
        for (long i = 0; i < ticks; i++) {
            try {
                Thread.sleep(tickMillis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            server.getScheduler().tick();
        }
    }
}

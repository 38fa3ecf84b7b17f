package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in (stubs/) for Bukkit's PluginManager: the plugins by name, the permissions' defaults, and the
 * listeners' @EventHandler methods, called for each fired event in priority order.
 */
public class PluginManager {

    private record Handler(Plugin plugin, Listener listener, Method method, EventPriority priority) {
    }

    private final Map<String, Plugin> plugins = new HashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    /** Stand-in: a plugin the server has loaded, with its plugin.yml permissions if it has one. */
    public void addPlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
        if (plugin instanceof JavaPlugin javaPlugin) {
            javaPlugin.getDescription().getPermissionSettings()
                    .forEach((node, settings) -> permissionDefaults.put(node, String.valueOf(settings.get("default"))));
        }
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    /** Stand-in: plugin.yml's default for a permission ("true", "false", "op"), or null. */
    public String getPermissionDefault(String permission) {
        return permissionDefaults.get(permission);
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            // Only public methods are seen, and ignoreCancelled is never read, so a cancelled
            // event still reaches every matching handler; Bukkit also registers non-public
            // handlers and skips cancelled events for handlers that ask it to.
            if (annotation != null && method.getParameterCount() == 1) {
                handlers.add(new Handler(plugin, listener, method, annotation.priority()));
            }
        }
        handlers.sort(Comparator.comparing(Handler::priority));
    }

    public void callEvent(Event event) {
        for (Handler handler : List.copyOf(handlers)) {
            if (handler.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (InvocationTargetException | IllegalAccessException e) {
                    Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                    Bukkit.getServer().print("Could not pass " + event.getClass().getSimpleName()
                            + " to " + handler.plugin().getName() + ": " + cause);
                }
            }
        }
    }

    public void disablePlugin(Plugin plugin) {
        if (plugin instanceof JavaPlugin javaPlugin && javaPlugin.isEnabled()) {
            javaPlugin.setEnabled(false);
            handlers.removeIf(handler -> handler.plugin() == plugin);
            Bukkit.getScheduler().cancelTasks(plugin);
        }
    }
}

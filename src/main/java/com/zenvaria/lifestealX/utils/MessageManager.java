package com.zenvaria.lifestealX.utils;

import com.zenvaria.lifestealX.LifestealX;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Loads messages.yml and sends its messages.
 */
public class MessageManager {

    private final LifestealX plugin;
    private FileConfiguration messages;

    public MessageManager(LifestealX plugin) {
        this.plugin = plugin;
        reload();
    }

    /**
     * Load messages.yml from the data folder, with the jar's copy as defaults.
     */
    public void reload() {
        File messagesFile = new File(plugin.getDataFolder(), "messages.yml");
        if (!messagesFile.exists()) {
            plugin.saveResource("messages.yml", false);
        }
        messages = YamlConfiguration.loadConfiguration(messagesFile);

        InputStream defaultStream = plugin.getResource("messages.yml");
        if (defaultStream != null) {
            YamlConfiguration defaultConfig = YamlConfiguration.loadConfiguration(
                new InputStreamReader(defaultStream, StandardCharsets.UTF_8));
            messages.setDefaults(defaultConfig);
        }
    }

    /**
     * Get the raw (uncoloured) message at a path, or the path itself if there is none.
     */
    public String getMessage(String path) {
        String message = messages.getString(path);
        return message != null ? message : path;
    }

    /**
     * Send the message at a path.
     */
    public void sendMessage(CommandSender sender, String path) {
        sendMessage(sender, path, Map.of());
    }

    /**
     * Send the message at a path with its placeholders (keys include the % signs) replaced.
     */
    public void sendMessage(CommandSender sender, String path, Map<String, String> placeholders) {
        String message = getMessage(path);
        for (Map.Entry<String, String> entry : placeholders.entrySet()) {
            message = message.replace(entry.getKey(), entry.getValue());
        }
        sender.sendMessage(ColorUtils.colorize(message));
    }
}

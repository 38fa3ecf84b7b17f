package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** Stand-in (stubs/) for Bukkit's YamlConfiguration: YAML read with SnakeYAML. */
public class YamlConfiguration extends FileConfiguration {

    private YamlConfiguration(Map<?, ?> values) {
        super(values);
    }

    public static YamlConfiguration loadConfiguration(File file) {
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return loadConfiguration(reader);
        } catch (IOException e) {
            return new YamlConfiguration(Map.of());
        }
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        // Malformed YAML throws SnakeYAML's exception here, while Bukkit logs it and returns an
        // empty configuration.
        Object values = new Yaml().load(reader);
        return new YamlConfiguration(values instanceof Map<?, ?> map ? map : Map.of());
    }
}

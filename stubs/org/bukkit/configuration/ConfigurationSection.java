package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in (stubs/) for Bukkit's ConfigurationSection: values as SnakeYAML loaded them, read by dotted
 * path; a value missing here is looked up in the defaults, except by the getters given a default.
 */
public class ConfigurationSection {

    private final Map<?, ?> values;
    protected ConfigurationSection defaults;

    protected ConfigurationSection(Map<?, ?> values, ConfigurationSection defaults) {
        this.values = values;
        this.defaults = defaults;
    }

    private Object find(String path) {
        Object value = values;
        for (String part : path.split("\\.")) {
            if (!(value instanceof Map<?, ?> map)) {
                return null;
            }
            value = map.get(part);
        }
        return value;
    }

    public Object get(String path) {
        Object value = find(path);
        if (value == null) {
            return defaults == null ? null : defaults.get(path);
        }
        if (value instanceof Map<?, ?> map) {
            return new ConfigurationSection(map, defaults == null ? null : defaults.getConfigurationSection(path));
        }
        return value;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    /**
     * The deep flag is ignored here, so only this section's top-level keys come back; Bukkit with
     * deep true also lists nested paths such as a.b.
     */
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        values.keySet().forEach(key -> keys.add(String.valueOf(key)));
        return keys;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection section ? section : null;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : String.valueOf(value);
    }

    public String getString(String path, String def) {
        Object value = find(path);
        return value == null ? def : String.valueOf(value);
    }

    public int getInt(String path, int def) {
        return find(path) instanceof Number number ? number.intValue() : def;
    }

    public boolean getBoolean(String path, boolean def) {
        return find(path) instanceof Boolean value ? value : def;
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> values) {
            values.forEach(value -> list.add(String.valueOf(value)));
        }
        return list;
    }
}

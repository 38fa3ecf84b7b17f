package org.bukkit.configuration.file;

import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

/** Stand-in (stubs/) for Bukkit's FileConfiguration: a whole configuration file, with defaults. */
public class FileConfiguration extends ConfigurationSection {

    protected FileConfiguration(Map<?, ?> values) {
        super(values, null);
    }

    public void setDefaults(FileConfiguration defaults) {
        this.defaults = defaults;
    }
}

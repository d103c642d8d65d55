// Stand-in for Bukkit's FileConfiguration: a configuration with defaults that can be saved; with
// copyDefaults on, saving first adds every default key that is missing, keeping the set values.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationOptions;
import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {
    private final ConfigurationOptions options = new ConfigurationOptions();
    private final Map<String, Object> defaults = new LinkedHashMap<>();

    protected FileConfiguration(Map<String, Object> values) {
        super(values);
    }

    public ConfigurationOptions options() {
        return options;
    }

    /**
     * Defaults are read only when saving; Bukkit's getters also fall back to defaults for missing
     * paths.
     */
    public void addDefaults(ConfigurationSection defaults) {
        merge(this.defaults, defaults.getValues(true));
    }

    public void save(File file) throws IOException {
        if (options.copyDefaults()) {
            merge(values, defaults);
        }
        // No parent folders are created here; Bukkit's save creates them first.
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
    }

    public abstract String saveToString();

    @SuppressWarnings("unchecked")
    private static void merge(Map<String, Object> into, Map<String, Object> from) {
        from.forEach((key, value) -> {
            Object present = into.get(key);
            if (present instanceof Map && value instanceof Map) {
                merge((Map<String, Object>) present, (Map<String, Object>) value);
            } else if (present == null) {
                into.put(key, value instanceof Map ? copy((Map<String, Object>) value) : value);
            }
        });
    }

    private static Map<String, Object> copy(Map<String, Object> map) {
        Map<String, Object> copy = new LinkedHashMap<>();
        merge(copy, map);
        return copy;
    }
}

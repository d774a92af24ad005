// Stand-in for Bukkit's FileConfiguration.
package org.bukkit.configuration.file;

import java.util.Map;

public record FileConfiguration(Map<String, Object> values) {
    public long getLong(String path) { return values.get(path) instanceof Number n ? n.longValue() : 0; }
    /**
     * Casts the raw value, so a number throws; Bukkit's getString returns its text.
     */
    public String getString(String path) { return (String) values.get(path); }
}

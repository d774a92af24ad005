// Stand-in for Bukkit's PluginDescriptionFile.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

public record PluginDescriptionFile(Map<String, Object> map) {
    /**
     * Checks nothing; Bukkit throws InvalidDescriptionException when name, version or main is
     * missing.
     */
    public PluginDescriptionFile(InputStream pluginYml) { this(new Yaml().<Map<String, Object>>load(pluginYml)); }

    public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
        this(Map.of("name", pluginName, "version", pluginVersion, "main", mainClass));
    }

    public String getName() { return (String) map.get("name"); }
    public String getMain() { return (String) map.get("main"); }
    public String getVersion() { return map.get("version").toString(); }
    public Map<?, ?> getCommands() { return (Map<?, ?>) map.getOrDefault("commands", Map.of()); }
}

// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.*;
import java.util.*;
import java.util.logging.Level;
import org.bukkit.*;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private PluginDescriptionFile description;
    private FileConfiguration config;
    private boolean enabled;

    public void init(PluginDescriptionFile description) { this.description = description; }
    public void onEnable() {}
    public void onDisable() {}

    /** What onEnable or onDisable throws is logged, as Bukkit does; a failed enable disables. */
    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            try {
                if (enabled) {
                    onEnable();
                } else {
                    onDisable();
                }
            } catch (RuntimeException e) {
                Bukkit.getLogger().log(Level.SEVERE, "Error in " + getName(), e);
                setEnabled(false);
            }
        }
    }

    public boolean isEnabled() { return enabled; }
    public Server getServer() { return Bukkit.getServer(); }
    public String getName() { return description.getName(); }
    public PluginDescriptionFile getDescription() { return description; }
    public File getDataFolder() { return new File(Bukkit.pluginsFolder, getName()); }

    public PluginCommand getCommand(String name) {
        return description.getCommands().containsKey(name) ? commands.computeIfAbsent(name, n -> new PluginCommand()) : null;
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            // Merges the data folder's config.yml over the jar's into one map; Bukkit loads the
            // data folder's file and keeps the jar's only as its defaults.
            config = new FileConfiguration(new Yaml().load(getClass().getResourceAsStream("/config.yml")));
            try {
                config.values().putAll(new Yaml().load(new FileInputStream(new File(getDataFolder(), "config.yml"))));
            } catch (FileNotFoundException e) {
                // only the jar's config.yml
            }
        }
        return config;
    }
}

// Stand-in for the Bukkit server.
package org.bukkit;

import java.io.File;
import java.util.*;
import java.util.logging.Logger;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class Bukkit {
    private static final Logger logger = Logger.getLogger("Minecraft");
    private static final List<World> worlds = new ArrayList<>();
    private static final Set<OfflinePlayer> operators = new HashSet<>();
    private static Server server;
    public static File pluginsFolder;

    public static void start(File pluginsFolder) {
        Bukkit.pluginsFolder = pluginsFolder;
        server = new Server(new PluginManager());
        worlds.clear();
        operators.clear();
    }

    public static Server getServer() { return server; }
    public static Logger getLogger() { return logger; }
    public static List<World> getWorlds() { return worlds; }
    public static Set<OfflinePlayer> getOperators() { return operators; }
    public static void broadcastMessage(String message) { logger.info(message); }

    /**
     * Uses the whole string as the command name with no arguments; Bukkit splits the line into
     * command and arguments.
     */
    public static boolean dispatchCommand(CommandSender sender, String name) {
        for (JavaPlugin plugin : server.getPluginManager().getPlugins()) {
            if (plugin.getCommand(name) != null) {
                return plugin.getCommand(name).execute(sender, name, new String[0]);
            }
        }
        return false;
    }
}

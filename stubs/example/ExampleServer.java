// The example: plays the Bukkit server for one start and stop; the tests use its steps.
package example;

import ZenaCraft.objects.*;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import org.bukkit.*;
import org.bukkit.entity.Player;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.dynmap.DynmapAPI;

public class ExampleServer {
    public static PluginManager start(File plugins, String... names) throws Exception {
        // Real Bukkit has no start method; a real server boots before any plugin code runs.
        Bukkit.start(plugins);
        Bukkit.getWorlds().add(new World("world", World.Environment.NORMAL));
        PluginManager pm = Bukkit.getServer().getPluginManager();
        for (String name : names) {
            pm.enablePlugin(pm.loadPlugin(new PluginDescriptionFile(name, "1", name.equals("dynmap") ? "org.dynmap.DynmapAPI" : "ZenaCraft.App")));
        }
        return pm;
    }

    public static Faction faction(int id, String name, int colour, String warp, double x, double z) {
        Faction f = new Faction(name, new Colour(colour), new ArrayList<>());
        f.getWarpList().add(new Warp(warp, new Location(Bukkit.getWorlds().get(0), x, 64, z), UUID.randomUUID()));
        ZenaCraft.App.factionIOstuff.getFactionList().put(id, f);
        return f;
    }

    /** Red (1) and Blue (2), each with a warp, and FQC A where Red holds chunk 2,3 and Blue 7,1. */
    public static FactionQChunk scenario() throws Exception {
        faction(1, "Red", 0xFF0000, "castle", 40, 56);
        faction(2, "Blue", 0x0000FF, "harbour", -200, 90);
        FactionQChunk fqc = new FactionQChunk("A", new int[]{1, 1}, new double[]{0, 0});
        fqc.claim(2, 3, 1);
        fqc.claim(7, 1, 2);
        return fqc;
    }

    public static JavaPlugin enable(File feed, int interval) throws Exception {
        // Real Bukkit's PluginManager.loadPlugin takes the plugin's jar File and reads plugin.yml
        // from it; here a description read from the classpath resource is passed instead.
        JavaPlugin plugin = Bukkit.getServer().getPluginManager().loadPlugin(
                new PluginDescriptionFile(ExampleServer.class.getResourceAsStream("/plugin.yml")));
        plugin.getDataFolder().mkdirs();
        Files.writeString(new File(plugin.getDataFolder(), "config.yml").toPath(),
                "Version check url: " + feed.toURI() + "\nVersion check interval: " + interval);
        Bukkit.getServer().getPluginManager().enablePlugin(plugin);
        return plugin;
    }

    public static void main(String[] args) throws Exception {
        PluginManager pm = start(Files.createTempDirectory("plugins").toFile(), "ZenaFactions", "dynmap");
        Player operator = new Player("Operator", true);
        Bukkit.getOperators().add(operator);
        FactionQChunk fqc = scenario();
        JavaPlugin plugin = enable(new File("stubs/files.json"), 6);
        fqc.claim(2, 4, 1);
        Bukkit.dispatchCommand(operator, "updateMap");
        Thread.sleep(1000);
        pm.disablePlugin(plugin);
        System.out.println("ZFD at stop: " + ((DynmapAPI) pm.getPlugin("dynmap")).getMarkerAPI().getMarkerSet("ZFD"));
    }
}

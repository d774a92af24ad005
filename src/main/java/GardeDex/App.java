/*
 * Mirrors faction land claims and faction warps from the ZenaFactions plugin onto a dynmap marker
 * set, and checks a configured JSON feed for a newer release. On enable it verifies that both
 * plugins are present, creates the marker set, registers the two listeners and the updateMap
 * command, then draws every claim and warp once. Claims are read from serialized quadrant chunk
 * files and become area markers, kept per chunk-file name in displayMap. Warps become point
 * markers, kept by warp UUID in displayWarps. The static drawing helpers assume onEnable has
 * already created the marker set, and synchronized accessors expose both maps to other classes.
 */
package GardeDex;

import GardeDex.commands.UpdateMap;
import GardeDex.listeners.FQCChange;
import GardeDex.listeners.WarpChange;

import ZenaCraft.objects.Faction;
import ZenaCraft.objects.FactionQChunk;
import ZenaCraft.objects.Warp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.dynmap.DynmapAPI;
import org.dynmap.markers.AreaMarker;
import org.dynmap.markers.Marker;
import org.dynmap.markers.MarkerIcon;
import org.dynmap.markers.MarkerSet;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class App extends JavaPlugin {

    private static DynmapAPI dapi;
    /**
     * Set in onEnable; every static drawing method dereferences it, so none may run before enable
     * has passed the plugin checks.
     */
    private static MarkerSet ms;
    /**
     * Claim area markers grouped by the name of the chunk file they came from; createMarker
     * appends to an existing list, so the key must be put first.
     */
    private static HashMap<String, List<AreaMarker>> displayMap = new HashMap<>();
    /**
     * Warp point markers keyed by warp UUID, emptied and refilled by updateAllWarpMarkers.
     */
    private static HashMap<UUID, Marker> displayWarps = new HashMap<>();

    PluginManager pm = getServer().getPluginManager();
    static Logger log = Bukkit.getLogger();

    public static String zenfac = ChatColor.AQUA + "[GardeDex] ";

    private Timer t;
    String currentVersionTitle;
    /**
     * Version string with its dots removed and read as a number, e.g. 1.2.3 becomes 123.0; newer
     * feed versions are compared against it the same way.
     */
    double currentVersion;

    @Override
    public void onEnable() {
        log.info(zenfac + "Loading ZenaFactions Dynmap Add-On...");

        if (pm.getPlugin("ZenaFactions") == null) {
            log.severe(zenfac + "No install of ZenaFactions found. Install it first!");
            pm.disablePlugin(this);
            return;
        }
        if (pm.getPlugin("dynmap") == null) {
            log.severe(zenfac + "No install of dynmap found. Install it first!");
            pm.disablePlugin(this);
            return;
        }
        dapi = (DynmapAPI) pm.getPlugin("dynmap");
        // Created before the listeners and the first draw, because createMarker and
        // createWarpMarker add their markers to this set.
        ms = dapi.getMarkerAPI().createMarkerSet("ZFD", "ZenaFactions", dapi.getMarkerAPI().getMarkerIcons(), false);
        pm.registerEvents(new FQCChange(), this);
        pm.registerEvents(new WarpChange(), this);

        getCommand("updateMap").setExecutor(new UpdateMap());

        updateWholeMap();
        updateAllWarpMarkers();

        //setup version checker
        currentVersionTitle = getDescription().getVersion();
        currentVersion = Double.valueOf(currentVersionTitle.replaceAll("\\.", ""));
        String newVersionTitle = getNewestVersion();
        if (newVersionTitle != null) {
            double newVersion = Double.valueOf(newVersionTitle.replaceAll("\\.", ""));
            if (newVersion > currentVersion) {
                log.warning(zenfac + "New version: v" + newVersionTitle + " found!"
                        + " Please update your ZenaFactions Install!");
            } else {
                log.info(zenfac + "ZenaFactions is uptodate!");
            }
        }
        long hourint = getConfig().getLong("Version check interval");
        t = new Timer();
        // The delay is the configured hour count in milliseconds, e.g. 6 gives 21,600,000; this
        // schedule overload runs the task once after that delay, not repeatedly.
        t.schedule(new VersionTimer(), hourint * 1000 * 3600);

    }

    @Override
    public void onDisable() {
        log.info(zenfac + "disabling ZenaFactionsDynamp...");
        // Area markers are deleted one by one before the set itself is removed.
        for (Map.Entry<String, List<AreaMarker>> mEntry : displayMap.entrySet()) {
            for (AreaMarker a : mEntry.getValue()) {
                a.deleteMarker();
            }
        }
        if (ms != null) {
            ms.deleteMarkerSet();
        }
        if (t != null) {
            t.cancel();
        }
    }

    /**
     * Runs a full redraw of claims and warps on its own thread, started from the constructor, then
     * broadcasts a notice to all players.
     */
    private static class MapUpdate implements Runnable {

        public MapUpdate() {
            Thread t = new Thread(this);
            t.start();
        }

        @Override
        public void run() {

            updateWholeMap();
            updateAllWarpMarkers();

            Bukkit.broadcastMessage(zenfac + ChatColor.DARK_GRAY + "updated dynmap!");
        }
    }

    /**
     * Returns at once while the redraw continues on the newly started thread.
     */
    public static void mapUpdate() {
        new MapUpdate();
    }

    /**
     * Inner rather than static so it can read currentVersion and call getNewestVersion on the
     * plugin instance; a null result from the feed ends the check without a message.
     */
    private class VersionTimer extends TimerTask {

        public void run() {
            log.info(zenfac + "Looking for a new version...");
            String newVersionTitle = getNewestVersion();
            if (newVersionTitle == null) {
                return;
            }
            String msg;
            double newVersion = Double.valueOf(newVersionTitle.replaceAll("\\.", ""));
            if (newVersion > currentVersion) {
                msg = "New version: v" + newVersionTitle + " found!"
                        + " Please update your ZenaFactions - Dynmap Install! You can download the new version from: "
                        + "https://dev.bukkit.org/projects/zenafactions-dynmap/files/latest";
                log.warning(zenfac + msg);
            } else {
                msg = ChatColor.DARK_GRAY + "ZenaFactions is uptodate!";
                log.info(zenfac + msg);
            }
            // Only online operators get the result; offline ones are skipped, as getPlayer would
            // give no player for them.
            for (OfflinePlayer op : Bukkit.getOperators()) {
                if (!op.isOnline()) {
                    continue;
                }
                Player p = op.getPlayer();
                p.sendMessage(zenfac + ChatColor.DARK_GRAY + msg);
            }
        }
    }

    /**
     * Draws one 16-by-16 block area for cell (markerX, markerZ) of a chunk file, in the last world
     * whose environment is NORMAL.
     */
    public static synchronized void createMarker(FactionQChunk FQC, Faction f, double markerX, double markerZ) {
        World w = null;
        for (World ww : Bukkit.getWorlds()) {
            if (ww.getEnvironment().equals(World.Environment.NORMAL)) {
                w = ww;
            }
        }

        // The id is the file name followed by both cell indices as doubles, e.g. cell 3,5 appends
        // 3.05.0, so each cell within a file gets its own id.
        String markerName = FQC.getName() + String.valueOf(markerX) + String.valueOf(markerZ);
        double[] X;
        double[] Z;
        // The two sign entries pick the quadrant: a sign of 1 maps cell index n to blocks n*16 to
        // (n+1)*16 on that axis, any other sign mirrors it to -n*16 to -(n-1)*16, e.g. markerX 3
        // gives 48..64 or -48..-32.
        if (FQC.getSign()[0] == FQC.getSign()[1]) {
            if (FQC.getSign()[0] == 1) {
                X = new double[]{markerX * 16, (markerX + 1) * 16};
                Z = new double[]{markerZ * 16, (markerZ + 1) * 16};
            } else {
                X = new double[]{-1 * markerX * 16, -1 * (markerX - 1) * 16};
                Z = new double[]{-1 * markerZ * 16, -1 * (markerZ - 1) * 16};
            }

        } else {
            if (FQC.getSign()[0] == 1) {
                X = new double[]{markerX * 16, (markerX + 1) * 16};
                Z = new double[]{-1 * markerZ * 16, -1 * (markerZ - 1) * 16};
            } else {
                X = new double[]{-1 * markerX * 16, -1 * (markerX - 1) * 16};
                Z = new double[]{markerZ * 16, (markerZ + 1) * 16};
            }
        }

        // The cast applies to the position before dividing, and integer division truncates toward
        // zero, so a position of 3200 gives offset 2 and shifts both edges by 3200, while -1599
        // gives 0; 1600 is the span of 100 cells of 16 blocks.
        int offsetX = (int) FQC.getPos()[0] / 1600;
        int offsetZ = (int) FQC.getPos()[1] / 1600;
        X[0] += offsetX * 1600;
        X[1] += offsetX * 1600;
        Z[0] += offsetZ * 1600;
        Z[1] += offsetZ * 1600;

        AreaMarker a = ms.createAreaMarker(markerName, f.getName(), false, w.getName(), X, Z, false);
        a.setFillStyle(0.3, f.getColour().asHex());
        a.setLineStyle(1, 0.5, f.getColour().asHex());
        // Requires the list for this file name to exist already, as updateWholeMap puts it before
        // drawing any cell.
        displayMap.get(FQC.getName()).add(a);

        Bukkit.getLogger().info(zenfac + "Created dynmap claim: "
                + "[" + String.valueOf(X[0]) + "," + String.valueOf(Z[0]) + "]:"
                + "[" + String.valueOf(X[1]) + "," + String.valueOf(Z[1]) + "]");
    }

    /**
     * Rebuilds every claim marker from disk: each .ser file in the four quadrant folders is
     * deserialized into a FactionQChunk, its list is reset in displayMap, and each of its 100 by
     * 100 cells holding a faction id other than -1 that resolves to a known faction is drawn.
     */
    public static void updateWholeMap() {
        // Drawn claims go first, so redrawn ids do not clash.
        for (List<AreaMarker> markers : displayMap.values()) {
            markers.forEach(AreaMarker::deleteMarker);
        }
        // One try covers all folders, so an IO or class-loading error prints its trace and ends
        // the scan for the remaining files.
        try {
            String[] folders = {"Q1/", "Q2/", "Q3/", "Q4/"};
            for (String fstring : folders) {
                File dir = new File(ZenaCraft.App.FQChunk_db + fstring);
                FilenameFilter filter = (File d, String name) -> {
                    return name.endsWith(".ser");
                };
                File[] files = dir.listFiles(filter);
                for (File file : files) {
                    FileInputStream in = new FileInputStream(file);
                    ObjectInputStream obin = new ObjectInputStream(in);
                    FactionQChunk data = (FactionQChunk) obin.readObject();
                    obin.close();
                    in.close();
                    displayMap.put(data.getName(), new ArrayList<>());
                    Bukkit.getLogger().info(zenfac + "Found FQC: " + data.getName());

                    byte[][] chunkdata = data.getChunkData();
                    for (int x = 0; x < 100; x++) {
                        for (int z = 0; z < 100; z++) {
                            byte fac = chunkdata[x][z];
                            if (fac != -1) {
                                Faction f = ZenaCraft.App.factionIOstuff.getFaction(fac);
                                if (f != null) {
                                    createMarker(data, f, x, z);
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Places a point marker at the warp's location in that location's own world, with an id of
     * warp name plus faction name and a label such as [Faction] Warp, then records it under the
     * warp's UUID.
     */
    public static synchronized void createWarpMarker(Warp w, Faction f) {

        Location loc = w.getLocation();
        String world = loc.getWorld().getName();
        String markerID = w.getName() + f.getName();
        String displayName = "[" + f.getName() + "] " + w.getName();
        Set<MarkerIcon> iconSet = ms.getAllowedMarkerIcons();
        MarkerIcon[] iconArray = new MarkerIcon[iconSet.size()];
        iconSet.toArray(iconArray);
        Marker m = ms.createMarker(markerID, displayName, world,
                loc.getX(), loc.getY(), loc.getZ(), iconArray[31], false);
        displayWarps.put(w.getID(), m);

    }

    /**
     * Deletes every tracked warp marker and clears the map before drawing, so the ids created
     * again below are free; then draws one marker per warp of every faction.
     */
    public static synchronized void updateAllWarpMarkers() {
        for (Map.Entry<UUID, Marker> mEntry : displayWarps.entrySet()) {
            Marker m = mEntry.getValue();
            m.deleteMarker();
        }
        displayWarps.clear();

        for (Map.Entry mEntry : ZenaCraft.App.factionIOstuff.getFactionList().entrySet()) {
            Faction f = (Faction) mEntry.getValue();
            List<Warp> warpList = f.getWarpList();
            for (Warp w : warpList) {
                log.info(zenfac + "created warp: [" + f.getName() + "] " + w.getName());

                createWarpMarker(w, f);
            }
        }
    }

    /**
     * Reads only the first line from the configured URL and parses it as a JSON array; the last
     * entry is taken as newest, and its fileName is split on hyphens with the second piece
     * returned, e.g. Name-1.4.2 gives 1.4.2.
     */
    private String getNewestVersion() {
        try {
            URL url = new URL(getConfig().getString("Version check url"));
            BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));
            String response = reader.readLine();
            reader.close();

            JSONArray array = (JSONArray) JSONValue.parse(response);

            // An empty list yields null, which the enable and the timer treat as nothing to report.
            if (array.size() == 0) {
                log.warning("Updatefile is empty!");
                return null;
            }

            return ((String) ((JSONObject) array.get(array.size() - 1)).get("fileName")).split("-")[1].trim();
        } catch (Exception e) {
            // Any failure, such as a bad URL, a non-array reply or a name with no hyphen, logs the
            // message and yields null.
            log.info(e.getMessage());
            return null;
        }
    }

    /**
     * Returns the live list, not a copy, or null for a file name never loaded.
     */
    public static synchronized List<AreaMarker> getMarkers(String FQC) {
        return displayMap.get(FQC);
    }

    /**
     * Appends only when the marker is not already present; the file name must already have a list.
     */
    public static synchronized void setMarker(String FQC, AreaMarker marker) {
        List<AreaMarker> currentList = displayMap.get(FQC);
        if (!currentList.contains(marker)) {
            currentList.add(marker);
        }
    }

    /**
     * Both branches store the given list under the name, replacing any earlier one.
     */
    public static synchronized void setMarkerList(String FQC, List<AreaMarker> markerList) {
        if (displayMap.containsKey(FQC)) {
            displayMap.replace(FQC, markerList);
        } else {
            displayMap.put(FQC, markerList);
        }
    }

    /**
     * Returns the live map, so changes made through it affect the next warp redraw.
     */
    public static synchronized HashMap<UUID, Marker> getWarpMarkerList() {
        return displayWarps;
    }

    public static synchronized Marker getWarpMarker(Warp w) {
        return displayWarps.get(w.getID());
    }

    /**
     * Swaps in the caller's map; updateAllWarpMarkers later deletes and clears whatever this map
     * then holds.
     */
    public static synchronized void setWarpMarkerList(HashMap<UUID, Marker> hMap) {
        displayWarps = hMap;
    }

    /**
     * Either branch leaves a as the marker for this warp's UUID.
     */
    public static synchronized void setWarpMarker(Warp w, Marker a) {
        if (!displayWarps.containsKey(w.getID())) {
            displayWarps.put(w.getID(), a);
        } else {
            displayWarps.replace(w.getID(), a);
        }
    }

}

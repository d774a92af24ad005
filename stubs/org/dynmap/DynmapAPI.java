// Stand-in for the dynmap plugin and its API; it holds markers and draws nothing.
package org.dynmap;

import org.bukkit.plugin.java.JavaPlugin;
import org.dynmap.markers.MarkerAPI;

public class DynmapAPI extends JavaPlugin {
    private final MarkerAPI markerAPI = new MarkerAPI();

    public MarkerAPI getMarkerAPI() { return markerAPI; }
}

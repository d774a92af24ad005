// Stand-in for dynmap's MarkerAPI.
package org.dynmap.markers;

import java.util.*;

public class MarkerAPI {
    private final Map<String, MarkerSet> sets = new HashMap<>();
    private final Set<MarkerIcon> icons = new LinkedHashSet<>();

    public MarkerAPI() {
        for (int i = 0; i < 80; i++) {
            icons.add(new MarkerIcon());
        }
    }

    public Set<MarkerIcon> getMarkerIcons() { return icons; }
    public MarkerSet getMarkerSet(String id) { return sets.get(id); }

    public MarkerSet createMarkerSet(String id, String label, Set<MarkerIcon> iconlimit, boolean persistent) {
        // Replaces a set with the same id; dynmap returns null instead.
        sets.put(id, new MarkerSet(iconlimit, () -> sets.remove(id)));
        return sets.get(id);
    }
}

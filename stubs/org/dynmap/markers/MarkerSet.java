// Stand-in for dynmap's MarkerSet.
package org.dynmap.markers;

import java.util.*;

public class MarkerSet {
    final Map<String, Object> markers = new HashMap<>();
    private final Set<MarkerIcon> allowedIcons;
    private final Runnable delete;

    MarkerSet(Set<MarkerIcon> allowedIcons, Runnable delete) {
        this.allowedIcons = allowedIcons;
        this.delete = delete;
    }

    /**
     * Drops label, markup flag and world, which dynmap's AreaMarker keeps and reports.
     */
    public AreaMarker createAreaMarker(String id, String label, boolean markup, String world, double[] x, double[] z, boolean persistent) {
        return add(id, new AreaMarker(this, id, x, z, new int[1]));
    }

    public Marker createMarker(String id, String label, String world, double x, double y, double z, MarkerIcon icon, boolean persistent) {
        return add(id, new Marker(this, id, label, x, z));
    }

    /** Null when the set already holds the id, as dynmap does. */
    private <M> M add(String id, M marker) {
        return markers.putIfAbsent(id, marker) == null ? marker : null;
    }

    public Set<MarkerIcon> getAllowedMarkerIcons() { return allowedIcons; }
    public AreaMarker findAreaMarker(String id) { return markers.get(id) instanceof AreaMarker m ? m : null; }
    public Marker findMarker(String id) { return markers.get(id) instanceof Marker m ? m : null; }
    public void deleteMarkerSet() { delete.run(); }
}

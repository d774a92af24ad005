// Stand-in for dynmap's Marker.
package org.dynmap.markers;

/**
 * No y or icon, unlike dynmap's Marker.
 */
public record Marker(MarkerSet set, String getMarkerID, String getLabel, double getX, double getZ) {
    public void deleteMarker() { set.markers.remove(getMarkerID, this); }
}

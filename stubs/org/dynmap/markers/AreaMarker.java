// Stand-in for dynmap's AreaMarker; it keeps no line style.
package org.dynmap.markers;

public record AreaMarker(MarkerSet set, String getMarkerID, double[] x, double[] z, int[] fill) {
    /**
     * Drops the opacity, which dynmap's AreaMarker keeps.
     */
    public void setFillStyle(double opacity, int color) { fill[0] = color; }
    public void setLineStyle(int weight, double opacity, int color) {}
    public int getFillColor() { return fill[0]; }
    public double getCornerX(int n) { return x[n]; }
    public double getCornerZ(int n) { return z[n]; }
    public void deleteMarker() { set.markers.remove(getMarkerID, this); }
}

// Stand-in for dynmap's MarkerIcon.
package org.dynmap.markers;

public class MarkerIcon {
}

/*
 * Keeps the map in step with one chunk's owner: on each FQCChangeEvent it deletes that chunk's
 * area marker from dynmap and from App's list for the region, then draws a new one only if the
 * chunk now belongs to a faction in the store.
 */
package GardeDex.listeners;

import GardeDex.App;

import ZenaCraft.events.FQCChangeEvent;
import ZenaCraft.objects.FactionQChunk;

import java.util.ArrayList;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.dynmap.markers.AreaMarker;

public class FQCChange implements Listener {

    @EventHandler
    public void onFQCChange(FQCChangeEvent event) {
        FactionQChunk FQC = event.getFQC();
        // createMarker needs a list for a region claimed since the last rebuild.
        if (App.getMarkers(FQC.getName()) == null) {
            App.setMarkerList(FQC.getName(), new ArrayList<>());
        }
        // Each int is turned into a double before joining, so chunk 2,3 of region A gives A2.03.0,
        // the id the tests look up.
        String markerName = FQC.getName() + (double) event.getX() + (double) event.getZ();
        // Loops over a copy because matches are removed from the live list inside the loop.
        for (AreaMarker a : new ArrayList<>(App.getMarkers(FQC.getName()))) {
            if (a.getMarkerID().equals(markerName)) {
                a.deleteMarker();
                App.getMarkers(FQC.getName()).remove(a);
            }
        }
        // A value of -1 marks an unclaimed chunk, and an id with no faction in the store also
        // draws nothing.
        byte fac = FQC.getChunkData()[event.getX()][event.getZ()];
        if (fac != -1 && ZenaCraft.App.factionIOstuff.getFaction(fac) != null) {
            App.createMarker(FQC, ZenaCraft.App.factionIOstuff.getFaction(fac), event.getX(), event.getZ());
        }
    }
}

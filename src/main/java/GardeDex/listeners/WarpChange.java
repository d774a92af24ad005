/*
 * On a WarpChangeEvent, deletes the warp's stored marker and drops its ID entry, then draws a new
 * one only while the warp is still in its faction's list, so a moved warp is redrawn at its new
 * place.
 */
package GardeDex.listeners;

import GardeDex.App;

import ZenaCraft.events.WarpChangeEvent;
import ZenaCraft.objects.Warp;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class WarpChange implements Listener {

    @EventHandler
    public void onWarpChange(WarpChangeEvent event) {
        Warp w = event.getWarp();
        if (App.getWarpMarker(w) != null) {
            App.getWarpMarker(w).deleteMarker();
            App.getWarpMarkerList().remove(w.getID());
        }
        // A deleted warp has left its faction's list.
        if (event.getFaction().getWarpList().contains(w)) {
            App.createWarpMarker(w, event.getFaction());
        }
    }
}

/*
 * JUnit tests that start a fresh server in a temporary folder with the factions and dynmap
 * plugins, load the two-faction scenario, then enable GardeDex with a version feed file and check
 * the markers in its ZFD set. Claims and warp changes made after enabling reach GardeDex through
 * events fired by the test server. Messages are checked through a handler on Bukkit's logger that
 * records each one as level plus text, and logged polls so that messages arriving later still
 * count.
 */
package GardeDex;

import static example.ExampleServer.*;
import static org.junit.jupiter.api.Assertions.*;

import ZenaCraft.events.WarpChangeEvent;
import ZenaCraft.objects.*;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.logging.*;
import org.bukkit.*;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.dynmap.DynmapAPI;
import org.dynmap.markers.*;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class AppTest {
    /**
     * A Vector, whose methods are synchronized, because logged reads it while records may still be
     * added.
     */
    static final List<String> logs = new Vector<>();
    static {
        // Registered once for the class; setUp clears the list, so one test's messages never
        // satisfy another test's check.
        Bukkit.getLogger().addHandler(new StreamHandler() {
            public void publish(LogRecord r) { logs.add(r.getLevel() + " " + r.getMessage()); }
        });
    }
    @TempDir
    File dir;
    PluginManager pm;
    FactionQChunk a;

    @BeforeEach
    void setUp() throws Exception {
        logs.clear();
        pm = start(dir, "ZenaFactions", "dynmap");
        a = scenario();
    }

    /**
     * Writes the feed and enables GardeDex with it as the version check url; the result is false
     * when enabling left the plugin disabled.
     */
    boolean enableWith(String feed, int interval) throws Exception {
        Files.writeString(new File(dir, "feed").toPath(), feed);
        return enable(new File(dir, "feed"), interval).isEnabled();
    }

    /**
     * Tries 50 times, 100 ms apart, so about 5 seconds, and returns false if the text never shows
     * up.
     */
    static boolean logged(String text) throws InterruptedException {
        for (int i = 0; i < 50 && !logs.toString().contains(text); i++) {
            Thread.sleep(100);
        }
        return logs.toString().contains(text);
    }

    MarkerSet markers() { return ((DynmapAPI) pm.getPlugin("dynmap")).getMarkerAPI().getMarkerSet("ZFD"); }

    /**
     * Packs x0, x1, z0, z1 and the fill colour, so one assertArrayEquals checks both place and
     * colour; null when the id is absent.
     */
    double[] area(String id) {
        AreaMarker m = markers().findAreaMarker(id);
        return m == null ? null : new double[]{m.getCornerX(0), m.getCornerX(1), m.getCornerZ(0), m.getCornerZ(1), m.getFillColor()};
    }

    @Test
    void enableDrawsAndDisableRemoves() throws Exception {
        a.claim(5, 5, 7);
        new FactionQChunk("B", new int[]{-1, -1}, new double[]{0, 0}).claim(3, 4, 2);
        new FactionQChunk("C", new int[]{1, -1}, new double[]{1600, 0}).claim(0, 2, 1);
        enableWith("[]", 6);
        // Region A is at 0,0 with positive signs, so chunk 2,3 spans x 2*16=32 to 48 and z 3*16=48
        // to 64, in Red's colour.
        assertArrayEquals(new double[]{32, 48, 48, 64, 0xFF0000}, area("A2.03.0"));
        // Both signs are -1, so chunk 3,4 of B is mirrored to x -48 to -32 and z -64 to -48.
        assertArrayEquals(new double[]{-48, -32, -64, -48, 0x0000FF}, area("B3.04.0"));
        // C's position moves x by 1600, and its negative z sign puts chunk 0,2 at z -32 to -16.
        assertArrayEquals(new double[]{1600, 1616, -32, -16, 0xFF0000}, area("C0.02.0"));
        // No faction has id 7, so that claim gets no marker.
        assertNull(area("A5.05.0"));
        Marker castle = markers().findMarker("castleRed");
        // The warp marker id joins warp and faction names; the label puts the faction in brackets
        // before the warp.
        assertEquals("[Red] castle40.056.0", castle.getLabel() + castle.getX() + castle.getZ());
        // Disabling GardeDex must remove its whole marker set.
        pm.disablePlugin(pm.getPlugin("GardeDex"));
        assertNull(markers());
    }

    @Test
    void enableWithoutADependencyStaysDisabled() throws Exception {
        // Each round starts a server with only the other plugin, in its own subfolder.
        for (String missing : new String[]{"dynmap", "ZenaFactions"}) {
            pm = start(new File(dir, missing), missing.equals("dynmap") ? "ZenaFactions" : "dynmap");
            assertFalse(enableWith("[]", 6));
            assertTrue(logged("SEVERE §b[GardeDex] No install of " + missing));
            // Without dynmap there is no set to check; with it, the ZFD set must not have been
            // made.
            assertTrue(pm.getPlugin("dynmap") == null || markers() == null);
        }
    }

    @Test
    void updateMapDrawsWhatHoldsNow() throws Exception {
        enableWith("[]", 6);
        // Edits the data and saves it without firing a change event, so markers change only if
        // updateMap redraws from what is stored.
        a.getChunkData()[2][3] = -1;
        a.getChunkData()[6][6] = 1;
        a.save();
        // Added after enabling, so its warp marker can only come from the redraw.
        faction(3, "Green", 0x00FF00, "tower", 1, 2);
        // Op is the sender; both the command's result and its log message are required.
        assertTrue(Bukkit.dispatchCommand(new Player("Op", true), "updateMap") && logged("updated dynmap!"));
        assertNull(area("A2.03.0"));
        assertNotNull(area("A6.06.0"));
        assertNotNull(markers().findMarker("towerGreen"));
    }

    @Test
    void claimChangesRedraw() throws Exception {
        enableWith("[]", 6);
        a.claim(4, 4, 1);
        assertEquals(0xFF0000, area("A4.04.0")[4]);
        // Reclaiming for Blue must recolour the existing marker, not leave Red's in place.
        a.claim(4, 4, 2);
        // Claiming with -1 clears Red's chunk, so its marker must go away.
        a.claim(2, 3, -1);
        // Region D had no marker list before; the listener has to create it on the first claim.
        new FactionQChunk("D", new int[]{1, 1}, new double[]{0, 0}).claim(1, 1, 2);
        assertEquals(0x0000FF, area("A4.04.0")[4]);
        assertNull(area("A2.03.0"));
        assertNotNull(area("A7.01.0"));
        assertNotNull(area("D1.01.0"));
    }

    @Test
    void warpChangesRedraw() throws Exception {
        enableWith("[]", 6);
        Faction green = faction(3, "Green", 0x00FF00, "tower", 1, 2);
        Warp tower = green.getWarpList().get(0);
        // An event for an unchanged warp still leaves one marker at x 1.
        pm.callEvent(new WarpChangeEvent(green, tower));
        assertEquals(1, markers().findMarker("towerGreen").getX());
        // The moved warp is a new Warp with the same ID, so the old marker is found by ID and
        // replaced.
        green.getWarpList().set(0, new Warp("tower", new Location(tower.getLocation().getWorld(), 9, 9, 9), tower.getID()));
        pm.callEvent(new WarpChangeEvent(green, green.getWarpList().get(0)));
        assertEquals(9, markers().findMarker("towerGreen").getX());
        // The warp is taken out of the list before the event, so it is deleted and not redrawn,
        // while Red's marker stays.
        pm.callEvent(new WarpChangeEvent(green, green.getWarpList().remove(0)));
        assertNull(markers().findMarker("towerGreen"));
        assertNotNull(markers().findMarker("castleRed"));
    }

    @Test
    void versionChecksReportNewerVersions() throws Exception {
        // On is online and Off is not, so only On should receive the chat message.
        Bukkit.getOperators().addAll(List.of(new Player("On", true), new Player("Off", false)));
        // Enables three times: with an empty feed, with one naming 1.0, and with one naming 1.1 at
        // interval 0.
        for (String version : new String[]{"", "1.0", "1.1"}) {
            assertTrue(enableWith(version.isEmpty() ? "[]" : "[{\"fileName\":\"GardeDex-" + version + "\"}]", version.equals("1.1") ? 0 : 6));
        }
        assertTrue(logged("WARNING Updatefile is empty!") && logged("INFO §b[GardeDex] ZenaFactions is uptodate"));
        assertTrue(logged("WARNING §b[GardeDex] New version: v1.1") && logged("INFO [to On] §b[GardeDex] §8New version: v1.1"));
        // Offline operators get no message.
        assertFalse(logs.toString().contains("[to Off]"));
    }
}

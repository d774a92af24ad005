// Small replacement for the factions plugin's Warp; a moved warp keeps its ID.
package ZenaCraft.objects;

import java.util.UUID;
import org.bukkit.Location;

public record Warp(String getName, Location getLocation, UUID getID) {
}

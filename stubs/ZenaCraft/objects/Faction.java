// Small replacement for the factions plugin's Faction.
package ZenaCraft.objects;

import java.util.List;

public record Faction(String getName, Colour getColour, List<Warp> getWarpList) {
}

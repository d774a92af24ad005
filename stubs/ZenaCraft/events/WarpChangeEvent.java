// Small replacement for the factions plugin's event: a warp changed.
package ZenaCraft.events;

import ZenaCraft.objects.Faction;
import ZenaCraft.objects.Warp;
import org.bukkit.event.Event;

public record WarpChangeEvent(Faction getFaction, Warp getWarp) implements Event {
}

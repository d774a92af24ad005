// Small replacement for the factions plugin's event: a chunk changed owner.
package ZenaCraft.events;

import ZenaCraft.objects.FactionQChunk;
import org.bukkit.event.Event;

public record FQCChangeEvent(FactionQChunk getFQC, int getX, int getZ) implements Event {
}

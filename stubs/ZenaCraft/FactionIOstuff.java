// Small replacement for the factions plugin's store.
package ZenaCraft;

import ZenaCraft.objects.Faction;
import java.util.Map;

public record FactionIOstuff(Map<Integer, Faction> getFactionList) {
    public Faction getFaction(int id) { return getFactionList.get(id); }
}

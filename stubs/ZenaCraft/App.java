// Small replacement for the factions plugin.
package ZenaCraft;

import java.io.File;
import java.util.HashMap;
import org.bukkit.plugin.java.JavaPlugin;

public class App extends JavaPlugin {
    public static String FQChunk_db;
    public static FactionIOstuff factionIOstuff;

    @Override
    public void onEnable() {
        FQChunk_db = getDataFolder() + "/FQChunks/";
        factionIOstuff = new FactionIOstuff(new HashMap<>());
        for (int q = 1; q <= 4; q++) {
            new File(FQChunk_db + "Q" + q).mkdirs();
        }
    }
}

// Small replacement for the factions plugin's FQC.
package ZenaCraft.objects;

import ZenaCraft.App;
import ZenaCraft.events.FQCChangeEvent;
import java.io.*;
import java.util.Arrays;
import org.bukkit.Bukkit;

public record FactionQChunk(String getName, int[] getSign, double[] getPos, byte[][] getChunkData) implements Serializable {

    public FactionQChunk(String name, int[] sign, double[] pos) {
        this(name, sign, pos, new byte[100][100]);
        for (byte[] row : getChunkData) {
            Arrays.fill(row, (byte) -1);
        }
    }

    /** Sets a chunk's owner (a faction id, or -1), saves and fires the change. */
    public void claim(int x, int z, int faction) throws Exception {
        getChunkData[x][z] = (byte) faction;
        save();
        Bukkit.getServer().getPluginManager().callEvent(new FQCChangeEvent(this, x, z));
    }

    public void save() throws IOException {
        int q = getSign[1] == 1 ? (getSign[0] == 1 ? 1 : 2) : (getSign[0] == 1 ? 4 : 3);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(App.FQChunk_db + "Q" + q + "/" + getName + ".ser"))) {
            out.writeObject(this);
        }
    }
}

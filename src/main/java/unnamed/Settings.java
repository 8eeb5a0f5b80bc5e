package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * The application's flags and the map data files.
 */
public final class Settings {
    private static final boolean[] flags = new boolean[256];
    private static int weightIndex = 0;

    public static boolean isFlagSet(short id) {
        return flags[id];
    }

    public static void setFlag(short id, boolean on) {
        flags[id] = on;
    }

    /**
     * Opens a map data file from the class path, as a MIDlet reads its jar.
     */
    public static InputStream openStream(String name) throws IOException {
        InputStream in = Settings.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException("No map data file " + name);
        }
        return in;
    }

    /**
     * Returns which of CostTypes.getAll() is active.
     */
    public static int getWeightIndex() {
        return weightIndex;
    }

    public static void setWeightIndex(int index) {
        weightIndex = index;
    }
}

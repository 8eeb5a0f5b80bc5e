package unnamed;

import java.util.Enumeration;

/**
 * The map screen's state that a reload works on.
 */
public class GameCanvas {
    private static int runningCount = 0;

    boolean busy = false;

    /**
     * Marks the canvas busy and counts one running worker in, or out.
     */
    public static synchronized void setBusy(GameCanvas c, boolean busy) {
        c.busy = busy;
        runningCount += busy ? 1 : -1;
    }

    public static synchronized int getRunningCount() {
        return runningCount;
    }

    public static void resetState() {
        DebugLines.clear();
    }

    /**
     * Every layer drops its loaded data, so that it loads afresh.
     */
    public void reload() {
        Enumeration layers = LayerManager.getInstance().layers.elements();
        while (layers.hasMoreElements()) {
            ((Layer) layers.nextElement()).countdown(0);
        }
    }

    public static void clearCache() {
        ImageCache.purgeOlderThan(-1);
    }
}

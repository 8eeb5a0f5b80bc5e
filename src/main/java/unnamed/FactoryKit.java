package unnamed;

/**
 * Provides a set of static utilities.
 */
public final class FactoryKit {
    // mode codes
    public static byte mode = 0;

    /**
     * Returns a new shape for the current mode.
     */
    public static Projection create(GeoPoint center, int rot, float scale, int width, int height) {
        // normalize rotation
        rot %= 360;

        // create shape
        Projection shape;
        // The mode is a static shared by all callers. Mode 0 and any unknown mode build FlatShape,
        // which ignores rotation. A negative rot keeps its sign after the remainder, so -450
        // becomes -90.
        switch (mode) {
            case 0:
                shape = new FlatShape(center, scale, width, height);
                break;
            case 1:
                shape = new RotatedShape(center, rot, scale, width, height);
                break;
            case 2:
                shape = new CurvedShape(center, rot, scale, width, height);
                break;
            case 3:
                shape = new SpiralShape(center, rot, scale, width, height);
                break;
            default:
                // invalid mode code
                shape = new FlatShape(center, scale, width, height);
                break;
        }
        return shape;
    }

    /**
     * Sets the current mode code to the specified value.
     */
    public static void setMode(byte mode) {
        // There is no range check; a value outside 0 to 3 makes create fall back to FlatShape.
        FactoryKit.mode = mode;
    }

    /**
     * Returns the current mode code.
     */
    public static byte getMode() {
        return mode;
    }

    /**
     * Step to next mode code.
     */
    public static String nextMode() {
        // Cycles through 0 to 3 and wraps 3 back to 0. The returned name is looked up with the new
        // mode.
        mode = (byte) ((mode + 1) % 4);
        return Modes.modeNames[mode];
    }
}

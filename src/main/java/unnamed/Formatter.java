package unnamed;

public final class Formatter {
    /**
     * Formats a distance in m/km, or yd/mi where flag 60 is off.
     */
    public static String formatDistance(float metres) {
        if (Settings.isFlagSet((short) 60)) {
            return metres > 1000 ? (int) (metres / 1000f) + "km" : (int) metres + "m";
        }
        return metres > 1609.344f ? (int) (metres / 1609.344f + 0.5f) + "mi"
                : (int) (metres / 0.9144f + 0.5f) + "yd";
    }
}

package unnamed;

public final class CostTypes {
    // a link carries at most 7 costs: costMask bit 7 marks the extra byte
    private static final String[] all = new String[] { "car", "bicycle", "foot" };

    /**
     * Returns the travel modes that a link may carry a cost for.
     */
    public static String[] getAll() {
        // Returns the shared array itself, so a caller's write changes it for all callers.
        return all;
    }
}

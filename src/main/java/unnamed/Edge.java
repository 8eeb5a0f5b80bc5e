package unnamed;

/**
 * An edge of a route node; edges of one node are chained by next.
 */
public class Edge {
    public int nodeId;
    public int startNodeId;
    public int endNodeId;
    public byte kind;
    /** 0x01 active, 0x02 has waypoints */
    public byte flags;
    public Edge next;
    public int[] waypoints;

    public boolean hasWaypoints() {
        return (flags & 0x02) != 0;
    }

    public boolean isActive() {
        return (flags & 0x01) != 0;
    }

    public String getLabel() {
        return Integer.toString(kind);
    }
}

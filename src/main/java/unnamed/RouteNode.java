package unnamed;

/**
 * A route node.
 */
public class RouteNode {
    public float x;
    public float y;
    public int id;
    private byte flags;

    /**
     * Low four bits: the link count; 0x10: has edges; 0x20: modified.
     */
    public void setFlags(byte flags) {
        this.flags = flags;
    }

    public boolean isModified() {
        return (flags & 0x20) != 0;
    }

    public boolean hasEdges() {
        return (flags & 0x10) != 0;
    }

    public byte getLinkCount() {
        // The mask keeps the count between 0 and 15 even when flags is a negative byte.
        return (byte) (flags & 0x0F);
    }
}

package unnamed;

/**
 * A link from a route node to its target node.
 */
public class Link {
    public int id;
    public int targetId;
    /** bit k: a cost for cost type k; 0x80: an extra byte follows */
    public byte costMask;
    public byte extra;
    public byte direction;
    public byte category;
    private boolean modified = false;
    private int cost;
    private int activeCost;

    public boolean hasExtra() {
        return (costMask & 0x80) != 0;
    }

    public boolean isModified() {
        return modified;
    }

    public void markModified() {
        modified = true;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public int getCost() {
        return cost;
    }

    public void setActiveCost(int activeCost) {
        this.activeCost = activeCost;
    }
}

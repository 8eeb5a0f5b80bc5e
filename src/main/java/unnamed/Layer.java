package unnamed;

/**
 * A tile of map data with its bounds and its node ids.
 */
public abstract class Layer {
    public float minX;
    public float maxX;
    public float minY;
    public float maxY;
    public int firstId;
    public int lastId;
    public int fileId;
    public int idleCount;
    public boolean permanent;
    public boolean lastNodeHasEdges;
    public RouteNode lastNode;

    /**
     * Returns true where the bounds overlap the part of the map that the
     * viewport's projection shows.
     */
    public boolean isVisible(Viewport vp) {
        // All four screen corners are mapped and their extremes taken, since a turned or tilted
        // view can map them in any order.
        Projection p = vp.getProjection();
        GeoPoint g = new GeoPoint();
        float left = Float.MAX_VALUE;
        float right = -Float.MAX_VALUE;
        float bottom = Float.MAX_VALUE;
        float top = -Float.MAX_VALUE;
        // i from 0 to 3 yields (0, 0), (width, 0), (0, height) and (width, height).
        for (int i = 0; i < 4; i++) {
            p.toGeoPoint((i & 1) * vp.width, (i >> 1) * vp.height, g);
            left = Math.min(left, g.x);
            right = Math.max(right, g.x);
            bottom = Math.min(bottom, g.y);
            top = Math.max(top, g.y);
        }
        // Edges that only touch still count as overlapping.
        return minX <= right && maxX >= left && minY <= top && maxY >= bottom;
    }

    /**
     * Returns true where the point lies inside the bounds widened by tolerance.
     */
    public boolean isNear(float x, float y, float tolerance) {
        // Tolerance is in the same units as the bounds, and points on the widened edge count as
        // near.
        return x >= minX - tolerance && x <= maxX + tolerance
                && y >= minY - tolerance && y <= maxY + tolerance;
    }

    public abstract RouteNode getNode(int nodeId);

    public abstract Link[] getLinks(int nodeId, Layer source, boolean addDirty);

    public abstract boolean countdown(int dirtyLimit);
}

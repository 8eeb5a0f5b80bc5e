package unnamed;

/**
 * Adds anchor data to a point. The index stays -1 unless the (Point, int) constructor supplies
 * one.
 */
public class AnchoredPoint extends Point {
    // anchor data
    public Outline target;
    public int index = -1;
    public float[] xCoords;
    public float[] yCoords;

    /**
     * Creates an anchored point at the specified coordinates.
     */
    public AnchoredPoint(float x, float y) {
        super(x, y);
    }

    /**
     * Creates an anchor point from the specified coordinates and index.
     */
    public AnchoredPoint(Point point, int index) {
        super(point.x, point.y);
        // Carries over the source point's data along with its coordinates.
        this.data = point.data;
        this.index = index;
    }

    /**
     * Sets the target and coordinate arrays.
     */
    public void setData(Contour target, float[] xCoords, float[] yCoords) {
        this.target = target;
        this.xCoords = xCoords;
        this.yCoords = yCoords;
    }
}

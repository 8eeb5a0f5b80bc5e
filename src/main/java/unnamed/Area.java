package unnamed;

/**
 * A part of the map given by its corners, or by a Rect.
 */
public class Area {
    public GeoPoint min;
    public GeoPoint max;
    private final Rect rect;

    public Area(GeoPoint min, GeoPoint max, Rect rect) {
        this.min = min;
        this.max = max;
        this.rect = rect;
    }

    /**
     * Returns the rectangle of this area, or null where it is only min and max.
     */
    public Rect getRect() {
        return rect;
    }
}

/*
 * A Projection whose rotation is fixed at 0, so north points up.
 */
package unnamed;

/**
 * North up.
 */
public class FlatShape extends Projection {
    public FlatShape(GeoPoint center, float scale, int width, int height) {
        super(center, 0, scale, width, height);
    }
}

package unnamed;

/**
 * Turned, with a perspective tilt: rows toward the top of the screen shrink.
 */
public class CurvedShape extends Projection {
    public CurvedShape(GeoPoint center, int rot, float scale, int width, int height) {
        super(center, rot, scale, width, height);
        tilt = 1f / height;
    }
}

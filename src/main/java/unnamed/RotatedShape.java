package unnamed;

/**
 * Turned by rot degrees: the heading points up.
 */
public class RotatedShape extends Projection {
    public RotatedShape(GeoPoint center, int rot, float scale, int width, int height) {
        super(center, rot, scale, width, height);
    }
}

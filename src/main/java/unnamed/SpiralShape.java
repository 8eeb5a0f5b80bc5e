package unnamed;

/**
 * Turned, with a fisheye: the map compresses away from the centre.
 */
public class SpiralShape extends Projection {
    public SpiralShape(GeoPoint center, int rot, float scale, int width, int height) {
        super(center, rot, scale, width, height);
        reach = width + height;
    }
}

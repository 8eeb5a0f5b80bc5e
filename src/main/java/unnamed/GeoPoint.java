package unnamed;

/**
 * A point on the map: x the longitude, y the latitude, in radians.
 */
public class GeoPoint {
    public float x;
    public float y;

    public GeoPoint() {
    }

    public GeoPoint(float x, float y, boolean radians) {
        this.x = radians ? x : (float) Math.toRadians(x);
        this.y = radians ? y : (float) Math.toRadians(y);
    }
}

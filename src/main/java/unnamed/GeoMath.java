package unnamed;

/**
 * Distances and angles on the Earth's sphere; coordinates in radians.
 */
public final class GeoMath {
    public static final float EARTH_RADIUS = 6371000f;

    /**
     * The angle of the point (x, y) from the x axis, in -PI..PI.
     */
    public static double arcTan(double y, double x) {
        if (x == 0) {
            return y > 0 ? Math.PI / 2 : (y < 0 ? -Math.PI / 2 : 0);
        }
        double z = y / x;
        boolean steep = Math.abs(z) > 1;
        if (steep) {
            z = 1 / z;
        }
        // halve the angle twice so that the series converges fast
        z = z / (1 + Math.sqrt(1 + z * z));
        z = z / (1 + Math.sqrt(1 + z * z));
        double z2 = z * z;
        double term = z;
        double sum = 0;
        for (int n = 1; n < 24; n += 2) {
            sum += ((n & 2) == 0 ? term : -term) / n;
            term *= z2;
        }
        double angle = 4 * sum;
        if (steep) {
            angle = (angle > 0 ? Math.PI / 2 : -Math.PI / 2) - angle;
        }
        if (x < 0) {
            angle += y >= 0 ? Math.PI : -Math.PI;
        }
        return angle;
    }

    /**
     * Great circle distance in metres.
     */
    public static int distance(float x1, float y1, float x2, float y2) {
        double sinLat = Math.sin((y2 - y1) / 2.0);
        double sinLon = Math.sin((x2 - x1) / 2.0);
        double a = sinLat * sinLat + Math.cos(y1) * Math.cos(y2) * sinLon * sinLon;
        return (int) (2 * EARTH_RADIUS * arcTan(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    /**
     * The point of the segment a-b that is nearest to p.
     */
    public static GeoPoint closestPoint(GeoPoint a, GeoPoint b, GeoPoint p) {
        // on a local flat grid, longitudes shrink with the latitude's cosine
        float c = (float) Math.cos(p.y);
        float dx = (b.x - a.x) * c;
        float dy = b.y - a.y;
        float length = dx * dx + dy * dy;
        float t = length == 0 ? 0 : ((p.x - a.x) * c * dx + (p.y - a.y) * dy) / length;
        if (t < 0) {
            t = 0;
        } else if (t > 1) {
            t = 1;
        }
        return new GeoPoint(a.x + t * (b.x - a.x), a.y + t * (b.y - a.y), true);
    }
}

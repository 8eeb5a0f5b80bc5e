package unnamed;

/**
 * Maps points of the map to the screen and back. The map is turned so that
 * the heading points up; the centre lies mid-screen; scale is in pixels per
 * metre. A tilt or a fisheye reach bends the turned map.
 */
public abstract class Projection {
    protected final GeoPoint center;
    protected final float scale;
    protected final int width;
    protected final int height;
    /** how fast rows above the centre shrink, 0 for none */
    protected float tilt = 0;
    /** the radius that a fisheye compresses the map toward, 0 for none */
    protected float reach = 0;

    private final float cosLat;
    private final float sin;
    private final float cos;

    protected Projection(GeoPoint center, int rot, float scale, int width, int height) {
        this.center = center;
        this.scale = scale;
        this.width = width;
        this.height = height;
        cosLat = (float) Math.cos(center.y);
        sin = (float) Math.sin(Math.toRadians(rot));
        cos = (float) Math.cos(Math.toRadians(rot));
    }

    public void toScreen(float x, float y, ScreenPoint p) {
        float east = (x - center.x) * GeoMath.EARTH_RADIUS * cosLat * scale;
        float north = (y - center.y) * GeoMath.EARTH_RADIUS * scale;
        float[] s = new float[] { east * cos - north * sin, east * sin + north * cos };
        bend(s, false);
        p.x = width / 2 + round(s[0]);
        p.y = height / 2 - round(s[1]);
    }

    public void toGeoPoint(int sx, int sy, GeoPoint g) {
        float[] s = new float[] { sx - width / 2, height / 2 - sy };
        bend(s, true);
        float east = s[0] * cos + s[1] * sin;
        float north = s[1] * cos - s[0] * sin;
        g.x = center.x + east / (GeoMath.EARTH_RADIUS * cosLat * scale);
        g.y = center.y + north / (GeoMath.EARTH_RADIUS * scale);
    }

    /**
     * Returns true where the point falls on the screen.
     */
    public boolean contains(float x, float y) {
        ScreenPoint p = new ScreenPoint();
        toScreen(x, y, p);
        return p.x >= 0 && p.x < width && p.y >= 0 && p.y < height;
    }

    /**
     * Returns false where a screen distance is the ground distance times scale.
     */
    public boolean isGeographic() {
        return tilt != 0 || reach != 0;
    }

    /**
     * Bends turned screen offsets (y up), or straightens them back.
     */
    private void bend(float[] s, boolean inverse) {
        float f = 1;
        if (tilt != 0 && s[1] > 0) {
            f = inverse ? 1 / (1 - tilt * s[1]) : 1 / (1 + tilt * s[1]);
        } else if (reach != 0) {
            float r = (s[0] * s[0] + s[1] * s[1]) / (reach * reach);
            f = (float) (inverse ? 1 / Math.sqrt(1 - r) : 1 / Math.sqrt(1 + r));
        }
        s[0] *= f;
        s[1] *= f;
    }

    private static int round(float v) {
        return (int) Math.floor(v + 0.5f);
    }
}

/*
 * Box given by two GeoPoint corners built from float coordinates, with a text tag and a type byte.
 */
package unnamed;

class Rect {
    public GeoPoint min;
    public GeoPoint max;
    public String tag;
    public byte type = 0;

    Rect(float x0, float y0, float x1, float y1, int event, String label) {
        this.tag = label;
        this.min = new GeoPoint(x0, y0, true);
        this.max = new GeoPoint(x1, y1, true);
        // Narrowed to a byte, so values outside -128..127 wrap; for example, 200 becomes -56.
        this.type = (byte)event;
    }

    public float getMinX() {
        return min.x;
    }

    public float getMinY() {
        return min.y;
    }

    public float getMaxX() {
        return max.x;
    }

    public float getMaxY() {
        return max.y;
    }
}

package unnamed;

/**
 * What an ImageCache entry is found by: a value and a size.
 */
public abstract class CacheKey {
    private final Object value;
    private final int w;
    private final int h;

    protected CacheKey(Object value, int w, int h) {
        this.value = value;
        this.w = w;
        this.h = h;
    }

    public boolean equals(Object o) {
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        CacheKey k = (CacheKey) o;
        return k.value.equals(value) && k.w == w && k.h == h;
    }

    public int hashCode() {
        return value.hashCode() ^ (w << 16) ^ h;
    }
}

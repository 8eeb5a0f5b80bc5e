package unnamed;

/**
 * Finds a one-colour image by its colour and size.
 */
public class ColorImageKey extends CacheKey {
    private final int rgb;
    private final int w;
    private final int h;

    public ColorImageKey(int rgb, int w, int h) {
        this.rgb = rgb;
        this.w = w;
        this.h = h;
    }

    public boolean equals(Object o) {
        if (!(o instanceof ColorImageKey)) {
            return false;
        }
        ColorImageKey k = (ColorImageKey) o;
        return k.rgb == rgb && k.w == w && k.h == h;
    }

    public int hashCode() {
        return rgb ^ (w << 16) ^ h;
    }
}

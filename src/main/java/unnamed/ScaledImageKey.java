package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Finds a scaled copy of an image: the image by identity, and the size.
 */
public class ScaledImageKey extends CacheKey {
    private final Image image;
    private final int w;
    private final int h;

    public ScaledImageKey(Image image, int w, int h) {
        this.image = image;
        this.w = w;
        this.h = h;
    }

    public boolean equals(Object o) {
        if (!(o instanceof ScaledImageKey)) {
            return false;
        }
        ScaledImageKey k = (ScaledImageKey) o;
        return k.image == image && k.w == w && k.h == h;
    }

    public int hashCode() {
        return System.identityHashCode(image) ^ (w << 16) ^ h;
    }
}

package unnamed;

/**
 * Finds a one-colour image by its colour and size.
 */
public class ColorImageKey extends CacheKey {
    public ColorImageKey(int rgb, int w, int h) {
        super(new Integer(rgb), w, h);
    }
}

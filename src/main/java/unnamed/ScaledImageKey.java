package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Finds a scaled copy of an image: the image by identity, and the size.
 */
public class ScaledImageKey extends CacheKey {
    public ScaledImageKey(Image image, int w, int h) {
        super(image, w, h);
    }
}

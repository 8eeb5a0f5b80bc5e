package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Used to cache images by caching any keys that they match. Typically this is
 * used to cache resized copies of larger images.
 * 
 */
public class ImageCache {

    static private final Logger log = Logger.getLogger(ImageCache.class,
            4);

    /** Maximum age, in milliseconds before an entry is removed from the cache. */
    static final private int maxAge = 30000;

    /** Collection of cached images keyed by cache keys. */
    private static Hashtable cache = new Hashtable();

    /** Last time that the cache was purged. */
    private static long lastPurgeTime = 0L;

    /**
     * Adds a image to the current cache. If the image is null, it is not added
     * to the cache but it is returned rather than raising an exception. It is
     * tested so that calls to this method can be nested or chained.
     * 
     * @param image
     *            Image to be added to the cache.
     * @param key
     *            Unique key object to identify an image.
     * @return Image supplied for adding to the hashtable. It supplied image was
     *         null, then null is returned.
     */
    public static Image put(Image image, CacheKey key) {
        if (image != null) {
            cache.put(key, new CacheEntry(image));
        }
        return image;
    }

    /**
     * Retrieves a scaled copy of an image, scaling and caching it if it is not
     * cached yet.
     * 
     * @param image
     *            base image to be scaled.
     * @param w
     *            width of the scaled image; 0 means no scaling.
     * @param h
     *            height of the scaled image.
     * @return Scaled image, or null if the width is 0.
     */
    public static Image get(final Image image, final int w, final int h) {
        // A hit returns the stored copy and refreshes its age. A miss scales the image and stores
        // the result under this key.
        ScaledImageKey key = new ScaledImageKey(image, w, h);
        CacheEntry entry = (CacheEntry) cache.get(key);
        if (entry != null) {
            return touch(entry);
        } else {
            Image toCacheImage = null;
            // With width 0 nothing is created, so put stores nothing. Every such call misses the
            // cache and returns null.
            if (w != 0) {
                toCacheImage = ImageFilter.scale(image, w, h);
            }
            return put(toCacheImage, key);
        }
    }

    /**
     * Retrieves (and caches) a one-color image of the given size.
     * 
     * @return Image filled with the given color, or null if it cannot be
     *         created.
     */
    public static Image createSolidImage(int rgb, int width, int height) {
        // Only this method triggers time-based purging. get never calls purgeIfStale.
        purgeIfStale();
        ColorImageKey key = new ColorImageKey(rgb, width, height);
        CacheEntry entry = ((CacheEntry) cache.get(key));
        if (entry != null)
            return touch(entry);

        // For example, 10 x 4 gives 40 pixels. Each pixel is set to rgb, and its top byte is used
        // as alpha.
        int size = width * height;
        int pixel[] = new int[size];
        for (int i = size; i-- > 0;) {
            pixel[i] = rgb;
        }
        Image image = null;
        try {
            image = Image.createRGBImage(pixel, width, height, true);
        } catch (final Exception e) {
            log.error("Cannot create one color image", e);
            return null;
        }

        return put(image, key);
    }

    /**
     * Refreshing lastUsed keeps the entry out of the next purgeOlderThan pass.
     */
    public static Image touch(CacheEntry entry) {
        entry.lastUsed = System.currentTimeMillis();
        return entry.image;
    }

    /**
     * The idea here is to prevent a long lasting item from continuing to
     * consume memory. And the way that we do that is to assume that if nothing
     * has used it for a short period, perhaps the cached item is no longer
     * needed.
     */
    public static void purgeIfStale() {
        // lastPurgeTime starts at 0, so the first call always purges. Math.abs treats a clock set
        // backwards as elapsed time.
        if (Math.abs(System.currentTimeMillis() - lastPurgeTime) > maxAge) {
            purgeOlderThan(maxAge);
        }
    }

    public static void purgeOlderThan(int delta) {
        // Keys are collected first and removed afterwards, so the Hashtable is not changed while
        // its enumeration is in use.
        Vector keysForPurging = new Vector();
        long now = System.currentTimeMillis();
        Enumeration keys = cache.keys();
        while (keys.hasMoreElements()) {
            CacheKey key = (CacheKey) keys.nextElement();
            CacheEntry entry = (CacheEntry) cache.get(key);
            long sinceUsage = Math.abs(now - entry.lastUsed);
            if (sinceUsage > delta) {
                keysForPurging.addElement(key);
            }
        }
        while (!keysForPurging.isEmpty()) {
            Object key = keysForPurging.firstElement();
            cache.remove(key);
            keysForPurging.removeElementAt(0);
        }
        // This is also set when purgeOlderThan is called directly, which delays the next stale
        // purge.
        lastPurgeTime = now;
    }

}

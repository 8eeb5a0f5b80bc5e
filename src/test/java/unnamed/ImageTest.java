/*
 * Checks the grayscale and scale filters and the image cache on solid images, which make each
 * expected pixel easy to state. The cache is static, so the cache test relies on its own order of
 * calls: first calls fill it, repeats hit it, and then purges remove entries by age.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class ImageTest {
    private static Image solid(int argb, int w, int h) {
        Host.install();
        int[] pixels = new int[w * h];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = argb;
        }
        return Image.createRGBImage(pixels, w, h, true);
    }

    @Test
    public void filtersGrayAndScale() {
        Image red = solid(0xFFFF0000, 4, 4);
        Image gray = ImageFilter.grayscale(red);
        // Pure red becomes gray 0x4C = 76 in every channel, about 0.3 of 255.
        assertEquals(0x4C4C4C, Host.pixel(gray, 1, 1));

        Image scaled = ImageFilter.scale(red, 8, 3);
        assertEquals(8, scaled.getWidth());
        assertEquals(3, scaled.getHeight());
        assertEquals(0xFF0000, Host.pixel(scaled, 7, 2));
        // A zero height still gives a 2 × 2 image, and so does a 1-pixel width.
        Image tiny = ImageFilter.scale(red, 1, 0);
        assertEquals(2, tiny.getWidth());
        assertEquals(2, tiny.getHeight());

        assertTrue(ImageFilter.hasMemoryFor(red, 10, 10));
        // 20000 × 20000 is 400 million pixels, which must be reported as not fitting.
        assertFalse(ImageFilter.hasMemoryFor(red, 20000, 20000));
    }

    @Test
    public void cacheScalesOnceUntilPurged() {
        Image image = solid(0xFF00FF00, 6, 6);
        Image scaled = ImageCache.get(image, 3, 3);
        assertEquals(3, scaled.getWidth());
        assertSame(scaled, ImageCache.get(image, 3, 3));
        // An equal but separate source image misses the cache, so entries are keyed by the image
        // object, not by its pixels.
        assertNotSame(scaled, ImageCache.get(solid(0xFF00FF00, 6, 6), 3, 3));
        assertNull(ImageCache.get(image, 0, 3));

        Image blue = ImageCache.createSolidImage(0xFF0000FF, 5, 2);
        assertEquals(0x0000FF, Host.pixel(blue, 4, 1));
        assertSame(blue, ImageCache.createSolidImage(0xFF0000FF, 5, 2));
        assertNotSame(blue, ImageCache.createSolidImage(0xFF0000FF, 5, 3));

        // Entries just made are younger than 60 s and survive; purgeIfStale keeps them as well.
        ImageCache.purgeOlderThan(60000);
        assertSame(scaled, ImageCache.get(image, 3, 3));
        ImageCache.purgeIfStale();
        assertSame(blue, ImageCache.createSolidImage(0xFF0000FF, 5, 2));
        // Every entry is older than -1 ms, so this empties both the scaled-image and the
        // solid-image caches.
        ImageCache.purgeOlderThan(-1);
        assertNotSame(scaled, ImageCache.get(image, 3, 3));
        assertNotSame(blue, ImageCache.createSolidImage(0xFF0000FF, 5, 2));
    }
}

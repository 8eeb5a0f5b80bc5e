/*
 * Builds new images from the ARGB pixels of existing ones, either converted to gray or resized by
 * picking nearest source pixels. On any exception both transforms log the error and return the
 * source image unchanged. A separate check estimates whether free memory can hold both pixel
 * buffers.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class ImageFilter {
    static final private Logger log = Logger.getLogger(ImageFilter.class,
            4);

    public static boolean hasMemoryFor(Image image, int width, int height) {
        // Adds the source and target pixel counts and demands more than five free bytes per pixel,
        // so a 100x100 source with a 50x50 target needs over 62500 bytes.
        int totalSize = image.getHeight() * image.getWidth() + width * height;
        return Runtime.getRuntime().freeMemory() > totalSize * 5;
    }

    /**
     * Converts color image to gray scale
     *
     * @param image
     *            <code>Image</code> source
     * @return gray scaled <code>Image</code>
     */
    public static Image grayscale(final Image image) {
        try {
            int[] rgb = new int[image.getHeight() * image.getWidth()];
            image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
            for (int i = 0; i < rgb.length; i++) {
                int argb = rgb[i];
                int alpha = argb & 0xff000000;
                int red = (argb >> 16) & 0xff;
                int green = (argb >> 8) & 0xff;
                int blue = argb & 0xff;
                // Weights red, green and blue by 30, 59 and 11 percent, each truncated on its own,
                // so white becomes 76+150+28=254 rather than 255; alpha is copied through
                // untouched.
                int gray = (red * 30 / 100 + green * 59 / 100 + blue * 11 / 100) & 0xff;
                rgb[i] = alpha | gray << 16 | gray << 8 | gray;
            }
            return Image.createRGBImage(rgb, image.getWidth(), image.getHeight(), true);
        } catch (Exception e) {
            log.error(Messages.get(836), e);
            return image;
        }
    }

    /**
     * Scales an image to the given width and height. Dimensions below 2 are
     * raised to 2.
     * 
     * @param image
     *            <code>Image</code> the source image
     * @param dw
     *            width of the desired image
     * @param dh
     *            height of the desired image
     * @return <code>Image</code>
     */
    public static Image scale(final Image image, int dw, int dh) {
        if (dw < 2) {
            dw = 2;
        }
        if (dh < 2) {
            dh = 2;
        }
        int currentx, currenty;
        int dstPos = 0;
        try {
            int width = image.getWidth();
            int height = image.getHeight();
            int workingLine;
            int workingItteration = 0;
            int[] rgb = new int[width * height];
            image.getRGB(rgb, 0, width, 0, 0, width, height);
            int[] data2 = new int[dw * dh];
            // After a row, the column walk has already advanced exactly one source row, so this
            // adds the remaining height/dh-1 rows; when upscaling it is minus one row, which
            // repeats the same row.
            int ratioy = (height / dh) * width - (width);
            int ratiox;
            int ratiov = height % dh;
            int ratioh = width / dw;
            int ratioi = width % dw;
            currentx = 0;
            currenty = 0;
            workingLine = dh;
            while (workingLine > 0) {
                ratiox = 0;
                workingItteration = dw;
                while (workingItteration > 0) {
                    data2[dstPos++] = rgb[currentx];
                    // Steps by the whole-number ratio and adds one extra column each time the
                    // width remainder builds up past dw; for width 10 and dw 4 this samples
                    // columns 0, 2, 5, 7 and ends at 10.
                    currentx = currentx + ratioh;
                    ratiox = ratiox + ratioi;
                    if (ratiox >= dw) {
                        ratiox = ratiox - dw;
                        currentx = currentx + 1;
                    }
                    workingItteration--;
                }
                currentx = currentx + ratioy;
                currenty += ratiov;
                // Builds up the height remainder the same way, skipping one extra source row each
                // time it reaches dh.
                if (currenty >= dh) {
                    currenty = currenty - dh;
                    currentx = currentx + width;
                }
                workingLine--;
            }
            return Image.createRGBImage(data2, dw, dh, true);
        } catch (Exception e) {
            log.error(Messages.get(837), e);
            return image;
        }
    }
}

/*
 * Sets up MicroEmulator's J2SE device once per JVM, so that MIDP Image, Graphics and Font calls
 * work in plain JUnit tests, and provides pixel helpers for the tests. canvas installs the device
 * before making an image, and pixel reads one RGB value without alpha. find and box scan, row by
 * row, either an image or an element's contains() answers, and grow a bounding box from each hit.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Image;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Installs MicroEmulator's device once, so that Image and Font work on the test JVM.
 */
final class Host {
    /**
     * Read and set only inside the synchronized install, so concurrent first calls register the
     * device once.
     */
    private static boolean installed = false;

    static synchronized void install() {
        if (installed) {
            return;
        }
        // Uses a display component without a UI, so no window opens during tests.
        EmulatorContext context = new EmulatorContext() {
            private final DisplayComponent component = new NoUiDisplayComponent();
            private final InputMethod input = new J2SEInputMethod();
            private final DeviceDisplay display = new J2SEDeviceDisplay(this);
            private final FontManager fonts = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() { return component; }
            public InputMethod getDeviceInputMethod() { return input; }
            public DeviceDisplay getDeviceDisplay() { return display; }
            public FontManager getDeviceFontManager() { return fonts; }
            // Resources resolve relative to this class, so absolute names reach the root of the
            // test class path.
            public InputStream getResourceAsStream(String name) { return Host.class.getResourceAsStream(name); }
            public boolean platformRequest(String url) { return false; }
        };
        J2SEDevice device = new J2SEDevice();
        device.init(context);
        // Registers the device globally; later Image and Font calls go through it.
        DeviceFactory.setDevice(device);
        installed = true;
    }

    /** A white image to paint on. */
    static Image canvas(int w, int h) {
        install();
        // A mutable MIDP image starts all white, so any other colour found later was painted.
        return Image.createImage(w, h);
    }

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Drops the alpha byte so results compare with plain 0xRRGGBB colours.
        return rgb[0] & 0xFFFFFF;
    }

    /** The bounds {x0, y0, x1, y1} of the pixels of a colour, or null. */
    static int[] find(Image image, int color) {
        int[] box = null;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                if (pixel(image, x, y) == color) {
                    box = grow(box, x, y);
                }
            }
        }
        return box;
    }

    /** The bounds {x0, y0, x1, y1} that an element's contains() answers for, or null. */
    static int[] box(Element e, int w, int h) {
        int[] box = null;
        // Starts at -50 so that elements reaching past the top or left edge still give their true
        // bounds.
        for (int y = -50; y < h; y++) {
            for (int x = -50; x < w; x++) {
                if (e.contains(x, y)) {
                    box = grow(box, x, y);
                }
            }
        }
        return box;
    }

    private static int[] grow(int[] box, int x, int y) {
        // Both scans go row by row from the top, so the first hit's y is the top and the latest
        // hit's y is the bottom; only x needs a min and a max. For example, hits at (5,2) and then
        // (3,4) give {3, 2, 5, 4}.
        return box == null ? new int[] {x, y, x, y} : new int[] {Math.min(box[0], x), box[1], Math.max(box[2], x), y};
    }
}

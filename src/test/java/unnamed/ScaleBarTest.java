/*
 * Checks ScaleBar: the scale length and label it picks for a given map scale in metric and
 * imperial units, where its elements paint, and how image slots and text size follow the layout
 * area. tick drives one scale update through a stub Graphics that asserts the label, then reads
 * the bar's length back from the element width. The metric flag and largeText are static, so
 * @After resets them.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ScaleBarTest {
    @Before
    public void host() {
        Host.install();
    }

    @After
    public void imperial() {
        Settings.setFlag((short) 60, false);
        ScaleBar.largeText = false;
    }

    /** A north-up view 7 * 100 pixels wide that shows metres across 100 pixels. */
    private static Viewport view(float metres) {
        Viewport vp = new Viewport();
        vp.width = 700;
        vp.height = 300;
        // A scale of 100 / metres pixels per metre makes 100 pixels span the given distance on a
        // 700 px wide view.
        vp.projection = FactoryKit.create(new GeoPoint(0.2f, 0.9f, true), 0, 100 / metres, 700, 300);
        return vp;
    }

    private static int tick(ScaleBar bar, float metres, final String label) {
        bar.updateScale(view(metres));
        // Only drawString is overridden, and it fails the test if the drawn label differs.
        bar.drawScale(new Graphics() {
            public void drawString(String text, int x, int y, int anchor) {
                assertEquals(label, text);
            }
        }, 0, 0);
        // The element width minus 1 is the bar's length in pixels.
        return bar.getSpecialElementWidth((byte) 1, " ", null) - 1;
    }

    @Test
    public void paintsTheScaleBarAndItsCircleLabel() {
        Settings.setFlag((short) 60, true);
        ScaleBar bar = new ScaleBar(new LayoutArea(0, 0, 240, 320));
        assertTrue(bar.fitsWidth());
        // 300 m per 100 px rounds up to 500 m, drawn 500 / 3 = 166.7 px, so 166 px long.
        int tick = tick(bar, 300, "500m");
        bar.widgets[1].setText(" ");
        bar.widgets[22].setText("7");
        Image image = Host.canvas(240, 320);
        Graphics g = image.getGraphics();
        bar.paintElements(g);

        int[] scale = Host.box(bar.widgets[1], 240, 320);
        assertEquals(166, tick, 1);
        // The bar colour appears at the left end and at the tick, and white appears two pixels
        // past the tick.
        assertEquals(Theme.values[28], Host.pixel(image, scale[0] + 1, scale[1] + 2));
        assertEquals(Theme.values[28], Host.pixel(image, scale[0] + tick, scale[1] + 1));
        assertEquals(0xFFFFFF, Host.pixel(image, scale[0] + tick + 2, scale[1] + 2));
        assertNotNull(Host.find(image, Theme.values[33]));
    }

    @Test
    public void scaleRoundsToTwoAndAHalfFiveOrTenTimesAPowerOfTen() {
        ScaleBar bar = new ScaleBar(new LayoutArea(0, 0, 240, 320));
        Settings.setFlag((short) 60, true);
        // 2000 m per 100 px picks 2.5 km, and 2500 / 20 = 125 px; 800 m per 100 px picks 1000 m,
        // and 1000 / 8 = 125 px.
        assertEquals(125, tick(bar, 2000, "2.5km"), 1);
        assertEquals(125, tick(bar, 800, "1000m"), 1);
        Settings.setFlag((short) 60, false);
        // 2500 yd is 2286 m, and 2286 / 15 gives 152 px; 2.5 mi is 4023 m, and 4023 / 30 gives 134
        // px.
        assertEquals(152, tick(bar, 1500, "2500yd"), 1);
        assertEquals(134, tick(bar, 3000, "2.5mi"), 1);
    }

    @Test
    public void imageSlotShowsItsNumberAndOnATallAreaItsDistance() {
        Image tall = slot(320);
        int[] red = Host.find(tall, 0xFF0000);
        assertNotNull(Host.find(tall, 0xFFFFFF));
        // On a 320-high area, something non-black is drawn just below the red image's lower left
        // corner.
        assertTrue(Host.pixel(tall, red[0] + 1, red[3] + 2) != 0);
        Image low = slot(150);
        red = Host.find(low, 0xFF0000);
        // At 150 high, that same spot keeps the black background.
        assertEquals(0, Host.pixel(low, red[0] + 1, red[3] + 2));
    }

    private static Image slot(int height) {
        ScaleBar bar = new ScaleBar(new LayoutArea(0, 0, 240, height));
        // Slot 0 gets the image with 3 and 1500, shown as its number and, on a tall area, its
        // distance.
        bar.setImage(0, ImageCache.createSolidImage(0xFFFF0000, 10, 10), 3, 1500);
        Image image = Host.canvas(240, height);
        Graphics g = image.getGraphics();
        g.setColor(0);
        // A black background makes any text pixel show as non-zero.
        g.fillRect(0, 0, 240, height);
        bar.paintElements(g);
        return image;
    }

    @Test
    public void wideAreaPutsTheSecondImageBesideTheFirstAndLargeTextGrows() {
        Image red = ImageCache.createSolidImage(0xFFFF0000, 10, 10);
        ScaleBar wide = new ScaleBar(new LayoutArea(0, 0, 480, 200));
        // On 480 × 200, fitsWidth answers false, and the image slots sit side by side.
        assertFalse(wide.fitsWidth());
        wide.setImage(0, red, 0, 0);
        wide.setImage(1, red, 0, 0);
        wide.refreshAll();
        int[] first = Host.box(wide.widgets[25], 480, 200);
        int[] second = Host.box(wide.widgets[26], 480, 200);
        // The second image starts 3 px after the first image's last column.
        assertEquals(first[2] + 1 + 3, second[0]);

        ScaleBar compact = new ScaleBar(new LayoutArea(0, 0, 240, 320));
        compact.setImage(0, red, 0, 0);
        compact.setImage(1, red, 0, 0);
        compact.refreshAll();
        // On 240 × 320, the second image goes below the first.
        assertTrue(Host.box(compact.widgets[26], 240, 320)[1] > Host.box(compact.widgets[25], 240, 320)[3]);

        assertEquals(Font.SIZE_MEDIUM, compact.widgets[2].getFont().getSize());
        assertFalse(compact.widgets[2].getFont().isBold());
        compact.setCompact(true);
        // setCompact(true) switches that text to a large bold font.
        assertEquals(Font.SIZE_LARGE, compact.widgets[2].getFont().getSize());
        assertTrue(compact.widgets[2].getFont().isBold());
    }
}

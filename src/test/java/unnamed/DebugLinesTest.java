/*
 * Checks that DebugLines.drawLines projects lines given in radians through a flat projection onto
 * a 100 by 100 image, shifted by its offset, draws a line flagged 1 | 2 | 4 more than one pixel
 * thick, and after clear draws nothing in the line colour 0xFF4796.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class DebugLinesTest {
    @Test
    public void drawsShiftedLinesThickWhereAskedWithBoxesAtTheEnds() {
        GeoPoint c = new GeoPoint(0.2337f, 0.9166f, true);
        // Turns 30 m east into radians of longitude, dividing by the radius times the latitude's
        // cosine, and 20 m north into radians of latitude.
        float east = 30 / (GeoMath.EARTH_RADIUS * (float) Math.cos(c.y));
        float north = 20 / GeoMath.EARTH_RADIUS;
        Image image = Host.canvas(100, 100);
        Viewport vp = new Viewport();
        vp.graphics = image.getGraphics();
        vp.projection = new FlatShape(c, 1, 100, 100);
        DebugLines.clear();
        // from the centre (50, 50) to 30 m east, and to 20 m north
        DebugLines.addLine(c.x, c.y, c.x + east, c.y, 1 | 2 | 4, "thick");
        DebugLines.addLine(c.x, c.y, c.x, c.y + north, 0, "thin");
        DebugLines.drawLines(vp, 10, -20);

        assertEquals(0xFF4796, Host.pixel(image, 55, 70));
        assertEquals(0xFF4796, Host.pixel(image, 55, 69));
        assertEquals(0xFFFFFF, Host.pixel(image, 55, 71));
        assertEquals(0, Host.pixel(image, 38, 73));
        assertEquals(0, Host.pixel(image, 73, 73));
        assertEquals(0xFF4796, Host.pixel(image, 40, 60));
        assertEquals(0xFFFFFF, Host.pixel(image, 41, 60));

        DebugLines.clear();
        Image blank = Host.canvas(100, 100);
        vp.graphics = blank.getGraphics();
        DebugLines.drawLines(vp, 0, 0);
        assertNull(Host.find(blank, 0xFF4796));
    }
}

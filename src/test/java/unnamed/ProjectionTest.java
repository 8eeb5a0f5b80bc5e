/*
 * Checks the projection factory and the four shapes it builds. It checks which class each mode
 * gives, that the centre lands mid-screen and that screen-to-ground conversion round-trips within
 * a pixel. It also checks how each shape moves a point 1000 m north or south. The factory mode is
 * static, so make sets it before each create and the @After method puts it back to 0.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

public class ProjectionTest {
    private static final GeoPoint CENTER = new GeoPoint(0.2337f, 0.9166f, true);

    @After
    public void flat() {
        FactoryKit.setMode((byte) 0);
    }

    private static Projection make(int mode) {
        FactoryKit.setMode((byte) mode);
        // Heading 390 is one full turn plus 30 degrees, which the rotated shape treats as 30; the
        // scale is 0.05 pixels per metre on a 240 × 320 screen.
        return FactoryKit.create(CENTER, 390, 0.05f, 240, 320);
    }

    @Test
    public void factoryMakesEachModesProjectionAndStepsRound() {
        // Mode 4 is past the four shapes and falls back to FlatShape.
        Class[] kinds = new Class[] {FlatShape.class, RotatedShape.class, CurvedShape.class, SpiralShape.class, FlatShape.class};
        for (int mode = 0; mode < kinds.length; mode++) {
            assertSame(kinds[mode], make(mode).getClass());
        }
        FactoryKit.setMode((byte) 2);
        // nextMode steps from 2 to 3 and then wraps to 0, returning the new mode's name.
        assertEquals(Modes.modeNames[3], FactoryKit.nextMode());
        assertEquals(Modes.modeNames[0], FactoryKit.nextMode());
        assertEquals(0, FactoryKit.getMode());
        assertFalse(make(0).isGeographic());
        assertFalse(make(1).isGeographic());
        assertTrue(make(2).isGeographic());
        assertTrue(make(3).isGeographic());
    }

    @Test
    public void centreLiesMidScreenAndToGeoPointInvertsToScreen() {
        ScreenPoint p = new ScreenPoint();
        GeoPoint g = new GeoPoint();
        for (int mode = 0; mode < 4; mode++) {
            Projection projection = make(mode);
            projection.toScreen(CENTER.x, CENTER.y, p);
            // The centre maps to half of 240 × 320.
            assertEquals(120, p.x);
            assertEquals(160, p.y);
            assertTrue(projection.contains(CENTER.x, CENTER.y));
            // 0.01 rad east lies far beyond the visible width at this scale.
            assertFalse(projection.contains(CENTER.x + 0.01f, CENTER.y));
            // The four corners and one inner point; rounding may put the round trip one pixel off.
            int[][] corners = new int[][] {{0, 0}, {239, 0}, {0, 319}, {239, 319}, {30, 200}};
            for (int i = 0; i < corners.length; i++) {
                projection.toGeoPoint(corners[i][0], corners[i][1], g);
                projection.toScreen(g.x, g.y, p);
                assertEquals("mode " + mode, corners[i][0], p.x, 1);
                assertEquals("mode " + mode, corners[i][1], p.y, 1);
            }
        }
    }

    @Test
    public void shapesTurnTiltAndCompress() {
        ScreenPoint p = new ScreenPoint();
        // 1000 m to the north, and 1000 m to the south
        float north = 1000 / GeoMath.EARTH_RADIUS;
        make(0).toScreen(CENTER.x, CENTER.y + north, p);
        assertEquals(120, p.x);
        // 1000 m at 0.05 px/m is 50 px, so the point north moves up from 160 to 110.
        assertEquals(110, p.y);
        // heading 30 degrees: north turns to the upper left
        make(1).toScreen(CENTER.x, CENTER.y + north, p);
        // At 30 degrees, the 50 px split into 50 sin 30 = 25 across and 50 cos 30 = 43.3 up, which
        // rounds to 43.
        assertEquals(120 - 25, p.x);
        assertEquals(160 - 43, p.y);
        // rows above the centre shrink, rows below keep their scale
        FactoryKit.setMode((byte) 2);
        Projection tilted = FactoryKit.create(CENTER, 0, 0.05f, 240, 320);
        tilted.toScreen(CENTER.x, CENTER.y + north, p);
        // With heading 0, the point north sits 43 px up instead of 50, compressed by the tilt.
        assertEquals(160 - 43, p.y);
        tilted.toScreen(CENTER.x, CENTER.y - north, p);
        // South keeps the full 50 px, so it lands at 160 + 50 = 210.
        assertEquals(210, p.y);
        // the fisheye pulls far points in more than near ones
        FactoryKit.setMode((byte) 3);
        Projection fisheye = FactoryKit.create(CENTER, 0, 0.05f, 240, 320);
        fisheye.toScreen(CENTER.x, CENTER.y - north, p);
        assertEquals(210, p.y, 1);
        fisheye.toScreen(CENTER.x, CENTER.y - 10 * north, p);
        // 10 km south would be 500 px on a flat map; the fisheye puts it 373 px below the centre.
        assertEquals(160 + 373, p.y);
    }
}

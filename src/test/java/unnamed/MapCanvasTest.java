/*
 * Checks how MapCanvas turns ground distances into pixels, and the three measures it shows, on
 * flat and tilted projections. Each case sets public fields directly. UNSET marks a value as not
 * set, and for it every measure answers Integer.MAX_VALUE.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class MapCanvasTest {
    private static final GeoPoint CENTER = new GeoPoint(0.2337f, 0.9166f, true);
    private static final float UNSET = 3.402823E38F;

    private static MapCanvas canvas(Projection projection) {
        MapCanvas canvas = new MapCanvas(projection, null);
        // Pixel results below depend on this canvas scale as well as on the projection's own 0.5.
        canvas.scale = 0.5f;
        return canvas;
    }

    @Test
    public void distanceInPixelsMeasuresFlatOrOnTheGround() {
        MapCanvas flat = canvas(new FlatShape(CENTER, 0.5f, 240, 320));
        assertEquals(Integer.MAX_VALUE, flat.distanceInPixels(UNSET));
        // 10 pixels at half a pixel per metre
        assertEquals(20, flat.distanceInPixels(100));
        // the top row of a tilted map shows twice the ground
        assertEquals(40, canvas(new CurvedShape(CENTER, 0, 0.5f, 240, 320)).distanceInPixels(100), 1);
    }

    @Test
    public void measuresGiveDistancesOrTheWayToTheirSegment() {
        MapCanvas canvas = canvas(new FlatShape(CENTER, 0.5f, 240, 320));
        canvas.heading = UNSET;
        canvas.maxDistance = UNSET;
        canvas.minDistance = UNSET;
        assertEquals(Integer.MAX_VALUE, canvas.measureFirst());
        assertEquals(Integer.MAX_VALUE, canvas.measureSecond());
        assertEquals(Integer.MAX_VALUE, canvas.measureThird());
        canvas.heading = 100;
        canvas.maxDistance = 400;
        canvas.minDistance = 900;
        assertEquals(20, canvas.measureFirst());
        assertEquals(40, canvas.measureSecond());
        assertEquals(60, canvas.measureThird());

        // With inverted set, the results come from the reference point and the points A to F below
        // instead of from heading and the two distances.
        canvas.inverted = true;
        canvas.referencePoint = new GeoPoint(0, 0.001f, true);
        canvas.pointAx = -0.001f;
        canvas.pointBx = 0.001f;
        canvas.pointCy = 0.0015f;
        canvas.pointDx = 0.001f;
        canvas.pointDy = 0.0015f;
        canvas.pointEx = 0.002f;
        canvas.pointEy = 0.001f;
        canvas.pointFx = 0.003f;
        canvas.pointFy = 0.001f;
        // 6371 is 0.001 rad on a 6371 km Earth radius, in metres; the next two are half and twice
        // that, each within 2 m.
        assertEquals(6371, canvas.measureFirst(), 2);
        assertEquals(3186, canvas.measureSecond(), 2);
        assertEquals(12742, canvas.measureThird(), 2);
    }
}

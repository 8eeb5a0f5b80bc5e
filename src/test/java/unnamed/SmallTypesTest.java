/*
 * Unit tests that build the small value types directly, set their public fields and check what
 * their accessors, bounds checks and stream round trip return. One test covers plain holders and
 * flag decoding, one tests a tile's rectangle against areas, points and radii, and one writes a
 * cell record to bytes and reads it back.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import org.junit.Test;

public class SmallTypesTest {
    @Test
    public void smallTypesKeepTheirData() {
        Point point = new Point(1.5f, 2.5f);
        point.data = "poi";
        // The anchored copy keeps the point's y and data string next to the given index.
        AnchoredPoint anchored = new AnchoredPoint(point, 4);
        assertEquals(2.5f, anchored.y, 0);
        assertEquals("poi", anchored.data);
        assertEquals(4, anchored.index);
        Contour contour = new Contour();
        float[] xs = new float[] {1};
        // setData keeps the very contour and array passed in, as the assertSame checks show, and
        // accepts null as the third argument.
        anchored.setData(contour, xs, null);
        assertSame(contour, anchored.target);
        assertSame(xs, anchored.xCoords);

        Sprite sprite = new Sprite();
        sprite.flags = 0x151;
        assertEquals(1, sprite.getStatus());
        assertTrue(sprite.isSelectable() && !sprite.isFocusable() && sprite.isPressed() && !sprite.isDisabled() && sprite.isHidden());
        // 0x151 and 0xA0 share no set bits, and every flag check above flips between them while
        // the status goes from 1 to 0.
        sprite.flags = 0xA0;
        assertEquals(0, sprite.getStatus());
        assertTrue(!sprite.isSelectable() && sprite.isFocusable() && !sprite.isPressed() && sprite.isDisabled() && !sprite.isHidden());

        MapItem item = new MapItem();
        item.label = "Cafe";
        assertEquals("Cafe", item.toString());

        LinkedNode node = new LinkedNode(3, "value", null);
        assertEquals("value", node.value);

        Rect rect = new Rect(1, 2, 3, 4, 5, "r");
        // Weighting the bounds by 1, 10, 100 and 1000 gives each its own digit, so 4321 means min
        // x 1, min y 2, max x 3, max y 4.
        assertEquals(4321, rect.getMinX() + rect.getMinY() * 10 + rect.getMaxX() * 100 + rect.getMaxY() * 1000, 0);
    }

    @Test
    public void mapTileChecksItsBounds() {
        // No-op overrides, so only the bounds logic runs.
        MapTile tile = new MapTile() {
            public void render(Viewport view, byte layer) { }
            public void renderAt(Viewport view, int direction) { }
            public int hitTest(float left, float top, short radius) { return -1; }
            public boolean acceptsType(int tileType) { return false; }
        };
        tile.left = 1;
        tile.right = 3;
        tile.top = 2;
        tile.bottom = 5;
        // The tile spans x 1 to 3 and y 2 to 5, so the first area holds it, the second starts past
        // its right edge and the third ends before its left edge.
        assertTrue(tile.isInside(new Area(new GeoPoint(0, 0, true), new GeoPoint(4, 6, true), null)));
        assertFalse(tile.isInside(new Area(new GeoPoint(4, 0, true), new GeoPoint(6, 6, true), null)));
        assertFalse(tile.isInside(new Area(new GeoPoint(0, 0, true), new GeoPoint(0.5f, 6, true), null)));
        // With a third rectangle given, that rectangle decides the result, and near fails because
        // its rectangle stops at y 1.5, below the tile's top at 2.
        Area far = new Area(new GeoPoint(4, 0, true), new GeoPoint(6, 6, true), new Rect(0, 0, 4, 6, 0, "r"));
        assertTrue(tile.isInside(far));
        Area near = new Area(new GeoPoint(0, 0, true), new GeoPoint(4, 6, true), new Rect(0, 0, 4, 1.5f, 0, "r"));
        assertFalse(tile.isInside(near));

        // Point (4,3) lies 1 right of the edge, so radius 0 misses and 1.5 reaches, while (2,1)
        // lies 1 above the top, beyond radius 0.5.
        assertTrue(tile.overlaps(2, 3, 0));
        assertFalse(tile.overlaps(4, 3, 0));
        assertTrue(tile.overlaps(4, 3, 1.5f));
        assertFalse(tile.overlaps(2, 1, 0.5f));

        GeoPoint center = new GeoPoint();
        tile.computeCenter(center);
        // Midpoints: (1+3)/2 = 2 and (2+5)/2 = 3.5.
        assertEquals(2, center.x, 0);
        assertEquals(3.5f, center.y, 0);
        assertEquals(new Vector(), tile.getNearestPoi(true, (short) 0, 2, 3, 1, new SearchFilter()));
    }

    @Test
    public void writtenCellReadsBackEqual() throws IOException {
        CellId cell = new CellId();
        cell.mcc = 262;
        cell.mnc = 2;
        cell.lac = 1234;
        cell.cellId = 567890;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        cell.write(new DataOutputStream(bytes));
        CellId read = new CellId(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));

        assertEquals(262, read.mcc);
        assertEquals(2, read.mnc);
        assertEquals(1234, read.lac);
        assertEquals(567890, read.cellId);
        // 262 << 23 exceeds the int range, so the expected hash wraps, and it still matches
        // because both sides use int arithmetic.
        assertEquals(1234 + (2 << 16) + (262 << 23), read.hashCode());
        assertEquals("CellId(mcc=262, mnc=2, lac=1234 -> 567890 |" + read.hashCode() + "|)", read.toString());
    }
}

/*
 * Lays out ElementList contents on offscreen images and checks the boxes, hit tests, colour
 * lookups, focus highlight, debug dump and fonts that Element and ElementList give. Host.box is
 * read as left, top, right, bottom, all inclusive, as the assertions use it, and each paint draws
 * onto a new image, so a check sees only that paint.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class ElementListTest {
    private static Element add(ElementList list, int flags, String text) {
        Element e = new Element(list);
        list.setupWidget(e, flags);
        e.setText(text);
        return e;
    }

    private static Image paint(ElementList list) {
        Image image = Host.canvas(200, 100);
        list.paintElements(image.getGraphics());
        return image;
    }

    @Test
    public void listFindsPaintsAndFocusesElements() {
        Host.install();
        ElementList list = new ElementList(0, 0, 200, 100, 0x00FF00);
        Element a = list.createElement(7);
        a.setText("A");
        a.addFlags(4);
        a.setColor(0x102030);
        Element b = add(list, 1 | (1 << 10), "Bee");
        b.setAnchor(a);
        assertEquals(1, list.indexOfElement(b));
        // Index 99 lies past both elements, yet the expected answer is b, the last one added.
        assertSame(b, list.getElement(99));

        paint(list);
        int[] boxA = Host.box(a, 200, 100);
        int[] boxB = Host.box(b, 200, 100);
        assertEquals(199, boxA[2]);
        assertEquals(0, boxB[0]);
        // b, flagged 1 << 10 and anchored to a, starts on the row right below a's box.
        assertEquals(boxA[3] + 1, boxB[1]);

        assertSame(a, list.findElement(boxA[0], boxA[1]));
        assertNull(list.findElement(150, 90));
        assertTrue(list.isActiveAt(boxB[0], boxB[1]));
        assertEquals(0x10, list.getRedAt(boxA[0], boxA[1]));
        assertEquals(0x20, list.getGreenAt(boxA[0], boxA[1]));
        assertEquals(0x30, list.getBlueAt(boxA[0], boxA[1]));
        assertTrue(list.hasValueAt(boxA[0], boxA[1]));
        // b was given no colour, and getRedAt reports -1 over it.
        assertEquals(-1, list.getRedAt(boxB[0], boxB[1]));
        assertFalse(list.hasValueAt(150, 90));

        // a content change lays the list out again
        a.setText("A longer text");
        paint(list);
        // a is right-aligned, so a longer text moves its left edge leftward.
        assertTrue(Host.box(a, 200, 100)[0] < boxA[0]);

        // 0x00FF00 is the list's highlight colour; it shows only while an element is focused.
        assertNull(Host.find(paint(list), 0x00FF00));
        list.setFocused(b);
        int[] green = Host.find(paint(list), 0x00FF00);
        assertEquals(boxB[0], green[0]);
        assertEquals(boxB[1], green[1]);
        list.clearFocus();
        assertNull(Host.find(paint(list), 0x00FF00));
        // Focus set on a directly also highlights it, found above b.
        a.setFocused(true);
        assertTrue(Host.find(paint(list), 0x00FF00)[1] < boxB[1]);
        list.setFocused(a);
        list.clearFocus();
        assertFalse(a.isHighlighted());

        // the topmost element with content answers
        Element over = add(list, 1 | (1 << 10), "Bee");
        over.setAnchor(a);
        paint(list);
        assertSame(over, list.findElement(boxB[0], boxB[1]));
        over.setText(null);
        assertSame(b, list.findElement(boxB[0], boxB[1]));

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        list.dumpElements();
        System.setOut(out);
        // Two consecutive dump lines, the second shown with its class-name and DEBUG prefix.
        assertTrue(printed.toString().contains("Element 0: A longer text\n" + ElementList.class.getName() + " DEBUG: Element 1: Bee"));
    }

    @Test
    public void refreshPlacesByFlagsAnchorsAndOffsets() {
        Host.install();
        // Box reads use 220 by 130 so that the 10..210, 20..120 area fits.
        ElementList list = new ElementList(10, 20, 210, 120, 0);
        Element left = add(list, 1, "left");
        Element centre = add(list, 2 | 8, "centre");
        Element right = add(list, 4 | (1 << 6), "right");
        Element above = add(list, 4, "above");
        above.setAnchor(right);
        Element leftOf = add(list, 1 << 12, "x");
        leftOf.setSideAnchor(centre);
        leftOf.setAnchor(centre);
        Element rightOf = add(list, (1 << 13) | (1 << 10), "y");
        rightOf.setSideAnchor(centre);
        rightOf.setAnchor(centre);
        rightOf.setOffsetX(3);
        rightOf.setOffsetY(-2);
        rightOf.setMinSize(40);
        list.refreshAll();

        int[] l = Host.box(left, 220, 130);
        int[] c = Host.box(centre, 220, 130);
        int[] r = Host.box(right, 220, 130);
        assertEquals(10, l[0]);
        assertEquals(20, l[1]);
        // Centred: the gap left of the box equals the gap right of it within 1, as integer halving
        // may round.
        assertEquals(220 - (c[2] + 1), c[0], 1);
        assertEquals(140 - (c[3] + 1), c[1], 1);
        // Right and bottom edges land one pixel inside maxX 210 and maxY 120.
        assertEquals(209, r[2]);
        assertEquals(119, r[3]);
        assertEquals(r[1] - 1, Host.box(above, 220, 130)[3]);
        int[] lo = Host.box(leftOf, 220, 130);
        // Bit 12 and no bit 10: leftOf sits left of and above centre, touching its corner.
        assertEquals(c[0] - 1, lo[2]);
        assertEquals(c[1] - 1, lo[3]);
        int[] ro = Host.box(rightOf, 220, 130);
        // Right of and below centre, then shifted 3 right and 2 up; minSize stretches it to 40
        // rows.
        assertEquals(c[2] + 1 + 3, ro[0]);
        assertEquals(c[3] + 1 - 2, ro[1]);
        assertEquals(40, ro[3] - ro[1] + 1);
    }

    @Test
    public void fontFollowsFlagsAndSize() {
        Host.install();
        ElementList list = new ElementList(0, 0, 100, 100, 0);
        Element e = add(list, 1 << 22, "f");
        assertEquals(Font.SIZE_SMALL, e.getFont().getSize());
        e.setFontSize(125);
        assertEquals(Font.SIZE_MEDIUM, e.getFont().getSize());
        e.addFlags(1 << 25);
        assertTrue(e.getFont().isBold());
    }
}

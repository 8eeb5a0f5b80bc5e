/*
 * Collects debug line segments in a shared static list and paints them on a viewport. addLine
 * appends a segment, creating the list on first use, and clear drops the whole list. drawLines
 * projects both endpoints of each stored segment to screen, subtracts the given shift, and draws
 * optional endpoint squares and the line.
 */
package unnamed;

import java.util.Vector;

public class DebugLines
{
    static Vector lines = null;

    public static void addLine(float x, float y, float x2, float y2,
                                      int flags, String s)
    {
        if (lines == null)
        {
            lines = new Vector();
        }
        lines.addElement(new DebugLine(x, y, x2, y2, flags, s));
    }

    public static void clear()
    {
        lines = null;
    }

    public static void drawLines(Viewport vp, int xShift, int yShift)
    {
        if (lines == null)
            return;

        LinePainter c = new LinePainter();
        ScreenPoint p = new ScreenPoint(), p2 = new ScreenPoint();
        for (int i = 0; i < lines.size(); i++)
        {
            DebugLine dm = (DebugLine) lines.elementAt(i);
            vp.getProjection().toScreen(dm.start.x, dm.start.y, p);
            p.x -= xShift; p.y -= yShift;
            vp.getProjection().toScreen(dm.end.x, dm.end.y, p2);
            p2.x -= xShift; p2.y -= yShift;
            int size = 5;
            // Bit 2 of flags boxes the start point with a 5-pixel square; size/2 is 2, so the box
            // spans p.x-2 to p.x+2. Bit 4 does the same for the end point.
            if ((dm.flags & 2) > 0)
            {
                vp.graphics.drawRect(p.x - size/2, p.y - size/2, size, size);
            }
            if ((dm.flags & 4) > 0)
            {
                vp.graphics.drawRect(p2.x - size/2, p2.y - size/2, size, size);
            }
            // Bit 1 of flags selects a 2-pixel line instead of 1.
            c.drawLine(0xFF4796, p, p2, (dm.flags & 0x1) > 0 ? 2 : 1, vp);
        }
    }
}

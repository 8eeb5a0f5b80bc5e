/*
 * Holds one line to draw for debugging: its two ends as fresh Points, its flag bits and a label.
 */
package unnamed;

public class DebugLine {
    public Point start;
    public Point end;
    public int flags;
    public String text;

    public DebugLine(float x, float y, float x2, float y2, int flags, String text) {
        this.start = new Point(x, y);
        this.end = new Point(x2, y2);
        this.flags = flags;
        this.text = text;
    }
}

package unnamed;

import javax.microedition.lcdui.Graphics;

public class LinePainter {
    /**
     * Draws a line width pixels thick.
     */
    public void drawLine(int color, ScreenPoint a, ScreenPoint b, int width, Viewport vp) {
        Graphics g = vp.graphics;
        g.setColor(color);
        // steep lines thicken sideways, flat ones downward
        boolean steep = Math.abs(b.y - a.y) > Math.abs(b.x - a.x);
        for (int i = 0; i < width; i++) {
            int d = i - width / 2;
            if (steep) {
                g.drawLine(a.x + d, a.y, b.x + d, b.y);
            } else {
                g.drawLine(a.x, a.y + d, b.x, b.y + d);
            }
        }
    }
}

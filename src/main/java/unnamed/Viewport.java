/*
 * Bundles the Graphics and Projection that painting code shares, with two ScreenPoints allocated
 * once per Viewport.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The surface that the map's layers paint on.
 */
public class Viewport {
    public Graphics graphics;
    public Projection projection;
    public ScreenPoint point = new ScreenPoint();
    public ScreenPoint otherPoint = new ScreenPoint();
    public float scale;
    public int count;
    public int size;
    public int width;
    public int height;

    public Projection getProjection() {
        return projection;
    }
}

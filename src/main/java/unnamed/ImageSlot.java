package unnamed;

import javax.microedition.lcdui.Image;

/**
 * An image that a ScaleBar shows with its number and distance.
 */
public class ImageSlot {
    final ScaleBar owner;
    public Image image;
    public int number;
    public int distance;

    public ImageSlot(ScaleBar owner) {
        this.owner = owner;
    }
}

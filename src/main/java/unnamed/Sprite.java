/*
 * Plain data holder for a drawable sprite: position, size, animation and layering fields plus two
 * images, with a flags bit field whose single bits the accessors test.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class Sprite {
    public String label;
    public int priority;
    public int originX;
    public int originY;
    public int width;
    public int height;
    public int flags;
    public int tileIndex;
    public boolean visible;
    public byte frame;
    public boolean changed;
    public boolean animated;
    public boolean mirrored;
    public byte alpha;
    public byte layer;
    public Image image;
    public Image altImage;

    /**
     * Returns bit 0 as 0 or 1 rather than a boolean; for example, flags 0x31 gives 1.
     */
    public int getStatus() {
        return flags & 0x01;
    }

    public boolean isSelectable() {
        return (flags & 0x10) > 0;
    }

    public boolean isFocusable() {
        return (flags & 0x20) > 0;
    }

    public boolean isPressed() {
        return (flags & 0x40) > 0;
    }

    public boolean isDisabled() {
        return (flags & 0x80) > 0;
    }

    public boolean isHidden() {
        return (flags & 0x100) > 0;
    }
}

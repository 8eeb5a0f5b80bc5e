/*
 * Sizes and places one text, or a special item that the owner list measures and draws, inside the
 * owner's minX..maxX, minY..maxY area. Only refresh sets the box: size from the font or the owner,
 * x from a side anchor or horizontal flags, y from an anchor or vertical flags, then offsets.
 * paint, paintHighlighted and contains read that box, so refresh must come first, and an anchor
 * must be refreshed before the elements placed against it.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text, or a special item that its list draws, laid out in its list's area.
 */
public class Element {
    private final ElementList owner;

    public int color = -1;
    public String content = null;
    /** the content at the last refresh */
    public String renderedContent = null;

    private int id;
    private int index;
    /**
     * Bits: 1, 2, 4 left, centre, right; 8 middle; 1<<6 bottom; 1<<10 below the anchor; 1<<12,
     * 1<<13 left or right of the side anchor; 1<<22 small unless 1<<23; 1<<24 large; 1<<25 bold.
     */
    private int flags = 0;
    private int tag;
    private int fontStyle = Font.STYLE_PLAIN;
    private int fontSize = 100;
    private int minSize = 0;
    private int offsetX = 0;
    private int offsetY = 0;
    private Element anchor = null;
    private Element sideAnchor = null;
    private byte specialType = 0;
    /**
     * Read only by isHighlighted; paint ignores it.
     */
    private boolean focused = false;

    // the box that the last refresh gave
    private int x;
    private int y;
    private int width;
    private int height;

    public Element(ElementList owner) {
        this.owner = owner;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setText(String text) {
        this.content = text;
    }

    public String getName() {
        return content;
    }

    public void setFontStyle(int style) {
        this.fontStyle = style;
    }

    /**
     * Sizes above 100 take the next larger font.
     */
    public void setFontSize(int size) {
        this.fontSize = size;
    }

    /**
     * Sets the least height in pixels.
     */
    public void setMinSize(int size) {
        this.minSize = size;
    }

    public void addFlags(int flags) {
        this.flags |= flags;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setAnchor(Element anchor) {
        this.anchor = anchor;
    }

    public void setSideAnchor(Element sideAnchor) {
        this.sideAnchor = sideAnchor;
    }

    public void setSpecialType(byte type) {
        this.specialType = type;
    }

    /**
     * Example: bit 22 alone gives SMALL, and size 125 then steps it to MEDIUM; LARGE stays LARGE.
     */
    public Font getFont() {
        int size = Font.SIZE_MEDIUM;
        if ((flags & (1 << 24)) != 0) {
            size = Font.SIZE_LARGE;
        } else if ((flags & (1 << 23)) == 0 && (flags & (1 << 22)) != 0) {
            size = Font.SIZE_SMALL;
        }
        if (fontSize > 100) {
            size = size == Font.SIZE_SMALL ? Font.SIZE_MEDIUM : Font.SIZE_LARGE;
        }
        int style = fontStyle | ((flags & (1 << 25)) != 0 ? Font.STYLE_BOLD : 0);
        return Font.getFont(Font.FACE_SYSTEM, style, size);
    }

    public int getFontHeight() {
        return getFont().getHeight();
    }

    /**
     * Sizes the element and places it in its list's area, beside its anchors.
     */
    public void refresh() {
        // Kept so that a later change to content can be told from what this box was sized for.
        renderedContent = content;
        Font font = getFont();
        // A null content still gets minSize and a position, but never paints.
        if (content == null) {
            width = 0;
            height = 0;
        } else if (specialType != 0) {
            width = owner.getSpecialElementWidth(specialType, content, font);
            height = owner.getSpecialElementHeight(specialType, width);
        } else {
            width = font.stringWidth(content);
            height = font.getHeight();
        }
        if (height < minSize) {
            height = minSize;
        }

        // Reads the side anchor's box from its last refresh; bit 12 puts this right edge against
        // the anchor's left edge, bit 13 this left edge against its right edge.
        if (sideAnchor != null && (flags & (1 << 12)) != 0) {
            x = sideAnchor.x - width;
        } else if (sideAnchor != null && (flags & (1 << 13)) != 0) {
            x = sideAnchor.x + sideAnchor.width;
        } else if ((flags & 1) != 0) {
            x = owner.minX;
        } else if ((flags & 2) != 0) {
            // Example: minX 10, maxX 210, width 50 gives x 85, with 75 pixels free on each side.
            x = (owner.minX + owner.maxX - width) / 2;
        } else if ((flags & 4) != 0) {
            // The right edge lands at maxX - 1, so maxX is exclusive.
            x = owner.maxX - width;
        } else {
            x = owner.minX;
        }

        if (anchor != null) {
            // Bit 10 puts the top against the anchor's bottom; otherwise the bottom goes against
            // its top.
            y = (flags & (1 << 10)) != 0 ? anchor.y + anchor.height : anchor.y - height;
        } else if ((flags & (1 << 6)) != 0) {
            y = owner.maxY - height;
        } else if ((flags & (1 << 3)) != 0) {
            y = (owner.minY + owner.maxY - height) / 2;
        } else {
            y = owner.minY;
        }
        x += offsetX;
        y += offsetY;
    }

    public void paint(Graphics g) {
        if (content == null) {
            return;
        }
        if (specialType != 0) {
            owner.drawSpecialElement(g, specialType, content, x, y);
        } else {
            g.setColor(color);
            g.setFont(getFont());
            g.drawString(content, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Fills the box with the list's highlight colour, then paints.
     */
    public void paintHighlighted(Graphics g) {
        g.setColor(owner.highlightColor);
        // Fills the full box, minSize height included, before the text is drawn over it.
        g.fillRect(x, y, width, height);
        paint(g);
    }

    public boolean contains(int px, int py) {
        // Half-open box: a zero-size element never contains a point.
        return px >= x && px < x + width && py >= y && py < y + height;
    }

    public boolean isEnabled() {
        return content != null;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public boolean isHighlighted() {
        return focused;
    }
}

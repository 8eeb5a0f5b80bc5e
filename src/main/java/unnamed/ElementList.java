/*
 * Holds an ordered list of UI elements, renumbering each element's index after every append and
 * marking the list dirty. Painting first refreshes all elements when the list is dirty or any
 * element's rendered content differs from its content. It then draws them in list order, using the
 * highlighted style for the focused or highlighted ones. Hit tests scan from the end, so the last
 * element painted over a point wins, and channel queries read that element's colour.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ElementList extends Vector {
    private static final Logger log = Logger.getLogger(ElementList.class, 4);

    protected int minX;
    protected int minY;
    protected int maxX;
    protected int maxY;
    /**
     * Set by every append, and by paintElements when content has changed; it is cleared only by
     * refreshAll.
     */
    protected volatile boolean dirty = true;
    /**
     * Only a reference: setFocused does not notify the element, while clearFocus calls its
     * setFocused(false) before dropping it.
     */
    protected volatile Element focused = null;
    protected int highlightColor = 0;

    public ElementList(int minX, int minY, int maxX, int maxY, int highlightColor) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
        this.highlightColor = highlightColor;
    }

    public Element createElement(int index) {
        Element element = new Element(this);
        this.insertElement(element, index);
        return element;
    }

    /**
     * The given index becomes the element's id only; the element still goes to the end, and its
     * position index comes from reindex.
     */
    public void insertElement(Element element, int index) {
        element.setId(index);
        this.appendElement(element);
    }

    public void setupWidget(Element element, int flags) {
        element.addFlags(flags);
        this.appendElement(element);
    }

    public void appendElement(Element element) {
        super.addElement(element);
        this.reindex();
        this.dirty = true;
    }

    private void reindex() {
        for(int i = 0; i < this.size(); ++i) {
            ((Element)this.elementAt(i)).setIndex(i);
        }
    }

    public void dumpElements() {
        for(int i = 0; i < this.size(); ++i) {
            Element element = (Element)this.elementAt(i);
            if (element.getName() != null) {
                log.debug(Messages.get(865) + i + ": " + element.getName());
            }
        }

    }

    // clamps an index past the end down to the last element
    public Element getElement(int index) {
        while(index >= 0 && index >= this.size()) {
            --index;
        }

        return (Element)this.elementAt(index);
    }

    /**
     * The default does nothing but print a notice; subclasses are expected to provide the drawing
     * and sizing of special elements.
     */
    protected void drawSpecialElement(Graphics g, byte type, String text, int x, int y) {
        System.out.println("drawSpecialElement not overridden!");
    }

    protected int getSpecialElementWidth(byte type, String text, Font font) {
        System.out.println("getSpecialElementWidth not overridden!");
        return 0;
    }

    protected int getSpecialElementHeight(byte type, int width) {
        System.out.println("getSpecialElementHeight not overridden!");
        return 0;
    }

    public void refreshAll() {
        for(int i = 0; i < this.size(); ++i) {
            ((Element)this.elementAt(i)).refresh();
        }

        this.dirty = false;
    }

    public void paintElements(Graphics g) {
        if (!this.dirty) {
            for(int i = 0; i < this.size(); ++i) {
                Element element = (Element)this.elementAt(i);
                // Reference comparison: a content object replaced since the last refresh forces a
                // full refresh of all elements.
                if (element.renderedContent != element.content) {
                    this.dirty = true;
                    break;
                }
            }
        }

        if (this.dirty) {
            this.refreshAll();
        }

        // Saves the caller's colour and font because element painting may change them; both are
        // restored after the loop.
        int color = g.getColor();
        Font font = g.getFont();

        for(int i = 0; i < this.size(); ++i) {
            Element element = (Element)this.elementAt(i);
            if (element != this.focused && !element.isHighlighted()) {
                element.paint(g);
            } else {
                element.paintHighlighted(g);
            }
        }

        g.setFont(font);
        g.setColor(color);
    }

    public Element findElement(int x, int y) {
        int index = this.findElementIndex(x, y);
        return index >= 0?this.getElement(index):null;
    }

    public int findElementIndex(int x, int y) {
        // Walks from the end, matching paint order, where later elements cover earlier ones;
        // disabled elements are skipped.
        for(int i = this.size() - 1; i >= 0; --i) {
            Element element = this.getElement(i);
            if (element.contains(x, y) && element.isEnabled()) {
                return i;
            }
        }

        return -1;
    }

    public int indexOfElement(Element e) {
        for(int i = 0; i < this.size(); ++i) {
            if (this.getElement(i) == e) {
                return i;
            }
        }

        return -1;
    }

    public Element getFocused() {
        return this.focused;
    }

    public void setFocused(Element element) {
        this.focused = element;
    }

    public void clearFocus() {
        if (this.focused != null) {
            this.focused.setFocused(false);
        }

        this.focused = null;
    }

    public int getBlueAt(int x, int y) {
        return this.getChannelAt(x, y, 0);
    }

    public int getGreenAt(int x, int y) {
        return this.getChannelAt(x, y, 8);
    }

    public int getRedAt(int x, int y) {
        return this.getChannelAt(x, y, 16);
    }

    public boolean isActiveAt(int x, int y) {
        int index = this.findElementIndex(x, y);
        return index != -1?this.getElement(index).isEnabled():false;
    }

    public boolean hasValueAt(int x, int y) {
        // A missing element or colour yields -1, so this is false there as well as for a zero
        // green byte.
        return this.getGreenAt(x, y) > 0;
    }

    /**
     * Extracts one byte of the covering element's colour; for example, colour 0xFF8040 with shift
     * 8 gives 0x80, or 128. Returns -1 when nothing covers the point or the colour is -1.
     */
    public int getChannelAt(int x, int y, int shift) {
        int index = this.findElementIndex(x, y);
        if (index != -1) {
            int value = this.getElement(index).color;
            if (value != -1) {
                return value >> shift & 255;
            }
        }

        return -1;
    }
}

/*
 * Plain mutable record of an item's kind, priority, two images, level, state flags and index; its
 * string form is only the label.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class MapItem
{
    public String label;
    public int kind;
    public int priority;
    public Image icon;
    public Image hoverIcon;
    public byte level;
    public boolean selected;
    public boolean locked;
    public boolean hidden;
    public boolean enabled;
    public int index;

    public String toString()
    {
        return label;
    }
}

package unnamed;

import javax.microedition.lcdui.Image;

public class CacheEntry {
    public Image image;
    /** when the entry was made or last touched */
    public long lastUsed;

    public CacheEntry(Image image) {
        this.image = image;
        this.lastUsed = System.currentTimeMillis();
    }
}

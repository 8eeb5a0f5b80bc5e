/*
 * Holds a screen rectangle as two corners fixed at construction; the getters return them
 * unchanged, and nothing checks that the minimum lies below the maximum.
 */
package unnamed;

/**
 * The part of the screen that a layout fills.
 */
public class LayoutArea {
    private final int minX;
    private final int minY;
    private final int maxX;
    private final int maxY;

    public LayoutArea(int minX, int minY, int maxX, int maxY) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
    }

    public int getMinX() {
        return minX;
    }

    public int getMinY() {
        return minY;
    }

    public int getMaxX() {
        return maxX;
    }

    public int getMaxY() {
        return maxY;
    }
}

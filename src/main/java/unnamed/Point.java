/*
 * Float coordinates plus an untyped data slot that the constructor leaves null.
 */
package unnamed;

public class Point {
    public float x;
    public float y;
    public Object data;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}

package unnamed;

/**
 * A pixel position on the screen.
 */
public class ScreenPoint {
    public int x;
    public int y;

    public ScreenPoint() {
    }

    public void set(ScreenPoint other) {
        this.x = other.x;
        this.y = other.y;
    }
}

package unnamed;

/**
 * Provides a mechanism whereby an object's display value can be changed.
 */
public interface Updatable {
    /**
     * This method is used to change the display value of object.
     */
    void update();
}

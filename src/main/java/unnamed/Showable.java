/*
 * Single-method contract for anything that can be displayed on request.
 */
package unnamed;

public interface Showable {
    void show();
}

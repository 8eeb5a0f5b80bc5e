/*
 * An empty subclass of Outline that adds no state or behaviour.
 */
package unnamed;

public class Contour extends Outline {
}

/*
 * An empty class: it holds no state and declares no methods.
 */
package unnamed;

public class Buffer {
}

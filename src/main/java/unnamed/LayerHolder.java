/*
 * A mutable holder for one Layer reference, null until it is set.
 */
package unnamed;

public class LayerHolder {
    public Layer layer;
}

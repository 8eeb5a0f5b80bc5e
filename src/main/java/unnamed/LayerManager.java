/*
 * Keeps one shared table of layers keyed by a Byte index; getLayer returns null for an index with
 * no layer.
 */
package unnamed;

import java.util.Hashtable;

/**
 * The map's layers by index.
 */
public final class LayerManager {
    private static final LayerManager instance = new LayerManager();

    final Hashtable layers = new Hashtable();

    public static LayerManager getInstance() {
        return instance;
    }

    public Object getLayer(byte index) {
        return layers.get(new Byte(index));
    }

    /**
     * Replaces any layer already at this index; a null layer throws NullPointerException, since
     * Hashtable rejects null values.
     */
    public void setLayer(byte index, Layer layer) {
        layers.put(new Byte(index), layer);
    }
}

package unnamed;

/**
 * Receives the location events that an EventDispatcher forwards.
 */
public interface StateListener {
    void fireReset();

    void fireText(String text);

    void fireNotice(String text);

    void fireEvent(Event event);

    void setState(byte mode, int count);

    void fireBatch(Record[] batch);

    void fireIndexed(int[] ranks, byte strategy);
}

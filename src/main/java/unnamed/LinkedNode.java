/*
 * Singly linked node holding a fixed int key and value, plus a mutable extra object and next link.
 */
package unnamed;

final class LinkedNode {
    public LinkedNode next;
    public final Object value;
    public Object extra;
    public final int key;

    public LinkedNode(int key, Object value, Object extra) {
        this.key = key;
        this.value = value;
        this.extra = extra;
    }
}

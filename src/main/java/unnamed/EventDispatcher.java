package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Forwards each event to every registered listener, in the order the listeners were added. It is
 * itself a StateListener, so one dispatcher can be registered with another.
 */
public class EventDispatcher implements StateListener {
    // instance variables
    private final Vector listeners;
    /**
     * These fields are volatile so that getMode sees the latest value from any thread. Mode and
     * count are written one after the other, not as an atomic pair.
     */
    private volatile byte mode;
    private volatile String description = "";
    private volatile int count;

    /**
     * Constructs a new <code>EventDispatcher</code> instance with an
     * empty listener list.
     */
    public EventDispatcher() {
        listeners = new Vector(2);
    }

    /**
     * Forwards the specified reset event to all registered listeners.
     */
    public void fireReset() {
        for (Enumeration enumeration = listeners.elements(); enumeration.hasMoreElements();) {
            StateListener l = (StateListener) enumeration.nextElement();
            l.fireReset();
        }
    }

    /**
     * Forwards the specified text event to all registered listeners.
     */
    public void fireText(String text) {
        for (Enumeration enumeration = listeners.elements(); enumeration.hasMoreElements();) {
            StateListener l = (StateListener) enumeration.nextElement();
            l.fireText(text);
        }
    }

    /**
     * Forwards the specified notice event to all registered listeners.
     */
    public void fireNotice(String text) {
        for (Enumeration enumeration = listeners.elements(); enumeration.hasMoreElements();) {
            StateListener l = (StateListener) enumeration.nextElement();
            l.fireNotice(text);
        }
    }

    /**
     * Forwards the specified event to all registered listeners.
     */
    public void fireEvent(Event event) {
        for (Enumeration enumeration = listeners.elements(); enumeration.hasMoreElements();) {
            StateListener l = (StateListener) enumeration.nextElement();
            l.fireEvent(event);
        }
    }

    /**
     * Sets the specified client state and forwards the change event to all
     * registered listeners.
     */
    public void setState(byte mode, int count) {
        // set state and compute description string
        this.mode = mode;
        this.count = count;
        // A mode outside 0 to 9 leaves the previous description in place, but listeners are still
        // notified.
        switch (this.mode) {
            case 0:
                description = Messages.get(1056);
                break;
            case 1:
                description = Messages.get(1058);
                break;
            case 2:
                // With count 0 only the message is shown; with count 12, "12S" is appended to it.
                description = Messages.get(1055) + ((this.count != 0) ? (this.count + "S") : ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                break;
            case 3:
                description = Messages.get(1060);
                break;
            case 4:
                // Mode 4 shows the count alone, for example "12S", and falls back to message 1057
                // only when the count is 0.
                description = (this.count != 0) ? (this.count + "S") : Messages.get(1057); //$NON-NLS-1$ //$NON-NLS-2$
                break;
            case 5:
                description = this.count + "S"; //$NON-NLS-1$
                break;
            case 6:
                description = this.count + "S"; //$NON-NLS-1$
                break;
            case 7:
                description = "D" + this.count + "S"; //$NON-NLS-1$ //$NON-NLS-2$
                break;
            case 8:
                description = Messages.get(1053);
                break;
            case 9:
                description = Messages.get(1054);
                break;
        }
        // fire state update event
        for (Enumeration enumeration = listeners.elements(); enumeration.hasMoreElements();) {
            StateListener l = (StateListener) enumeration.nextElement();
            l.setState(mode, count);
        }
    }

    /**
     * Returns the current (most recently assigned) internal status code.
     */
    public byte getMode() {
        return mode;
    }

    /**
     * Convert the given state modes to display text.
     */
    public static String describeState(byte mode, int count) {
        String description = "";
        switch (mode) {
            // Although default is written first, the explicit cases are still matched first. Mode
            // 0, negative modes and modes above 9 all give message 1056, which is also the text
            // setState uses for mode 0.
            default:
                description = Messages.get(1056);
                break;
            case 1:
                description = Messages.get(1058);
                break;
            case 2:
                description = Messages.get(1055) + ((count != 0) ? (count + "S") : ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                break;
            case 3:
                description = Messages.get(1060);
                break;
            case 4:
                description = (count != 0) ? (count + "S") : Messages.get(1057); //$NON-NLS-1$ //$NON-NLS-2$
                break;
            case 5:
                description = count + "S"; //$NON-NLS-1$
                break;
            case 6:
                description = count + "S"; //$NON-NLS-1$
                break;
            case 7:
                description = "D" + count + "S"; //$NON-NLS-1$ //$NON-NLS-2$
                break;
            case 8:
                description = Messages.get(1053);
                break;
            case 9:
                description = Messages.get(1054);
                break;
        }
        return description;
    }

    /**
     * Returns <code>true</code> for the modes 4, 5, 6, 7 and 9.
     */
    public static boolean hasPageCount(byte mode) {
        return ((mode == 4)
                || (mode == 5)
                || (mode == 6)
                || (mode == 7)
                || (mode == 9));
    }

    /**
     * Forwards the specified batch of records to all registered listeners.
     */
    public void fireBatch(Record[] batch) {
        for (Enumeration enumeration = listeners.elements(); enumeration.hasMoreElements();) {
            StateListener l = (StateListener) enumeration.nextElement();
            l.fireBatch(batch);
        }
    }

    /**
     * Forwards the specified ranking(s) to all registered listeners.
     */
    public void fireIndexed(int[] ranks, byte strategy) {
        for (Enumeration enumeration = listeners.elements(); enumeration.hasMoreElements();) {
            StateListener l = (StateListener) enumeration.nextElement();
            l.fireIndexed(ranks, strategy);
        }
    }

    /**
     * Adds the specified listener to the receiver's list.
     */
    public void addListener(StateListener listener) {
        // Duplicates are not checked, so a listener added twice is notified twice per event.
        // removeListener then removes only one of the entries.
        listeners.addElement(listener);
    }

    /**
     * Removes the specified listener from the receiver's list. Returns
     * <code>true</code> if the listener was found.
     */
    public boolean removeListener(StateListener listener) {
        return listeners.removeElement(listener);
    }

    // logging facility
    private static final Logger logger = Logger.getLogger(EventDispatcher.class, 4);
}

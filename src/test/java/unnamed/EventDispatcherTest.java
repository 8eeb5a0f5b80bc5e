/*
 * Checks that the dispatcher forwards each listener callback, in call order, only to listeners
 * still registered. It also checks that its static helpers turn a mode byte and a count into
 * status text. A Recorder listener writes each callback as a short token into a buffer, so one
 * string comparison checks both which calls arrived and their order.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class EventDispatcherTest {
    /**
     * Encodes each callback as its name, its arguments and a semicolon, so the buffer reads as the
     * call sequence. fireIndexed records only the first rank, so it needs a non-empty array.
     */
    static class Recorder implements StateListener {
        final StringBuffer calls = new StringBuffer();

        public void fireReset() { calls.append("reset;"); }
        public void fireText(String text) { calls.append("text ").append(text).append(';'); }
        public void fireNotice(String text) { calls.append("notice ").append(text).append(';'); }
        public void fireEvent(Event event) { calls.append("event;"); }
        public void setState(byte mode, int count) { calls.append("state ").append(mode).append(' ').append(count).append(';'); }
        public void fireBatch(Record[] batch) { calls.append("batch ").append(batch.length).append(';'); }
        public void fireIndexed(int[] ranks, byte strategy) { calls.append("indexed ").append(ranks[0]).append(' ').append(strategy).append(';'); }
    }

    @Test
    public void forwardsEveryCallToTheListenersAdded() {
        EventDispatcher dispatcher = new EventDispatcher();
        Recorder one = new Recorder();
        Recorder two = new Recorder();
        dispatcher.addListener(one);
        dispatcher.addListener(two);
        // removeListener answers true for a registered listener; two must then receive nothing,
        // which the empty buffer below proves.
        assertTrue(dispatcher.removeListener(two));

        dispatcher.fireReset();
        dispatcher.fireText("t");
        dispatcher.fireNotice("n");
        dispatcher.fireEvent(new Event());
        dispatcher.setState((byte) 4, 7);
        dispatcher.fireBatch(new Record[2]);
        dispatcher.fireIndexed(new int[] {5}, (byte) 1);
        assertEquals("reset;text t;notice n;event;state 4 7;batch 2;indexed 5 1;", one.calls.toString());
        assertEquals("", two.calls.toString());
        // After setState(4, 7) the dispatcher reports 4 as its mode.
        assertEquals(4, dispatcher.getMode());
    }

    @Test
    public void describesEachMode() {
        // The index is the mode. With a count of 3, modes 2 and 4 to 7 show the count, so a count
        // of 0 changes their text, as checked below.
        String[] expected = new String[] {"Off", "Connecting", "No fix 3S", "Error", "3S", "3S", "3S", "D3S", "Cell", "Manual"};
        for (byte mode = 0; mode < expected.length; mode++) {
            assertEquals(expected[mode], EventDispatcher.describeState(mode, 3));
        }
        assertEquals("No fix ", EventDispatcher.describeState((byte) 2, 0));
        assertEquals("Fix", EventDispatcher.describeState((byte) 4, 0));
        // A mode past the table falls back to the mode 0 text.
        assertEquals("Off", EventDispatcher.describeState((byte) 42, 3));
        for (byte mode = 0; mode < 12; mode++) {
            // Only modes 4 to 7 and 9 report a page count; the loop runs to 11 to cover modes past
            // the table.
            assertEquals("mode " + mode, mode >= 4 && mode <= 7 || mode == 9, EventDispatcher.hasPageCount(mode));
        }
    }
}

/*
 * Loads a table of id-to-text pairs from a class-path resource on the first get, then answers each
 * later lookup from that cached table. An id with no text comes back as # followed by the number.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * The texts of the application, read once from /messages.txt (lines id=text).
 */
public final class Messages {
    private static Hashtable texts = null;

    public static synchronized String get(int id) {
        if (texts == null) {
            texts = load();
        }
        String text = (String) texts.get(new Integer(id));
        return text != null ? text : "#" + id;
    }

    private static Hashtable load() {
        Hashtable table = new Hashtable();
        // If the resource is missing, the table stays empty, so every id yields its # form.
        InputStream in = Messages.class.getResourceAsStream("/messages.txt");
        if (in == null) {
            return table;
        }
        try {
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            StringBuffer line = new StringBuffer();
            int c;
            do {
                c = reader.read();
                // End of stream also stores the pending text, so a last line without a newline is
                // kept.
                if (c == '\n' || c == -1) {
                    put(table, line.toString());
                    line.setLength(0);
                } else if (c != '\r') {
                    line.append((char) c);
                }
            } while (c != -1);
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return table;
    }

    private static void put(Hashtable table, String line) {
        int eq = line.indexOf('=');
        // A line with no id before = is skipped. A non-numeric id throws NumberFormatException,
        // which the IOException handler does not catch.
        if (eq > 0) {
            table.put(new Integer(Integer.parseInt(line.substring(0, eq).trim())), line.substring(eq + 1));
        }
    }
}

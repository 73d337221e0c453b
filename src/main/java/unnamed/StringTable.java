/*
 * Holds ordered key and value string pairs, built either from two parallel arrays or from a packed
 * byte record. keys lists the keys up to an end marker, and toString renders one key | value line
 * per pair.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import menu.First;

public final class StringTable implements Describable {

    public StringPair[] pairs;

    public int index;

    /**
     * values must hold at least as many entries as keys.
     */
    public StringTable(String[] keys, String[] values) {
        this.pairs = new StringPair[keys.length];
        for (int i = 0; i < keys.length; i++) {
            this.pairs[i] = new StringPair(keys[i], values[i]);
        }
    }

    public StringTable(byte[] data) {
        Vector keys = new Vector();
        Vector values = new Vector();

        boolean reading = false;
        boolean isKey = false;
        byte length = 0;

        int idx = 0;

        // Entries are a length byte followed by that many UTF-8 bytes; keys and values alternate
        while (idx < data.length) {
            byte b = data[idx];
            // The length byte is only recorded here; continue leaves idx unchanged, so the next
            // pass copies the bytes that follow it.
            if (!reading) {
                reading = true;
                // isKey flips on each length byte, so the first entry is a key and later entries
                // alternate.
                isKey = !isKey;
                length = b;
                continue;
            }

            try {
                byte[] buf = new byte[length];

                System.arraycopy(data, idx + 1, buf, 0, length);

                // Skips the length byte and the text; for bytes 2, h, i, 1, x this yields key hi
                // and value x.
                idx += length + 1;

                if (isKey) {
                    keys.addElement(new String(buf, "UTF-8"));
                } else {
                    values.addElement(new String(buf, "UTF-8"));
                }

                reading = false;
            } catch (UnsupportedEncodingException e) {
                First.logger.logError(e, this);
            }
        }

        String[] keyArray = new String[keys.size()];
        String[] valueArray = new String[values.size()];

        for (int i = 0; i < values.size(); i++) {
            valueArray[i] = (String) values.elementAt(i);
        }
        for (int i = 0; i < keys.size(); i++) {
            keyArray[i] = (String) keys.elementAt(i);
        }

        // The pair count follows the number of keys read.
        this.pairs = new StringPair[keyArray.length];

        for (int i = 0; i < keyArray.length; i++) {
            this.pairs[i] = new StringPair(keyArray[i], valueArray[i]);
        }
    }

    public final String[] keys() {
        this.index = 0;

        Vector v = new Vector();

        // Stops at the first key equal to end without including it; the table must contain that
        // key, since the loop has no other bound.
        for (int i = 0; !this.pairs[i].key.equals("end"); i++) {
            v.addElement(this.pairs[i].key);
        }

        String[] keys = new String[v.size()];

        for (int i = 0; i < v.size(); i++) {
            keys[i] = (String) v.elementAt(i);
        }

        return keys;
    }

    public final String toString() {
        String[][] table = new String[this.pairs.length][2];
        for (int i = 0; i < table.length; i++) {
            table[i][0] = this.pairs[i].key;
            table[i][1] = this.pairs[i].value;
        }

        String str = "";
        for (int i = 0; i < table.length; i++) {
            String[] row = table[i];
            // Each pair adds one line of the form key | value.
            str = new StringBuffer().append(str).append(row[0]).append(" | ").append(row[1]).append(
                    "\n").toString();
        }

        System.gc();

        return str;
    }

    public final String getTag() {
        return "Speaking.class";
    }

}

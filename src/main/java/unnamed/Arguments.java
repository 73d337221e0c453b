/*
 * Holds script arguments as strings, each trimmed and stripped of one leading and one trailing
 * double quote.
 */
package unnamed;

import java.util.Vector;

public final class Arguments {
    public String[] values;

    public Arguments(Vector v) {
        values = new String[v.size()];
        v.copyInto(values);
        trimValues();
    }

    private void trimValues() {
        for (int i = 0; i < values.length; i++) {
            String s = values[i].trim();
            int start = 0;
            int end = s.length();
            // charAt(0) throws on an empty or blank value; each quote is removed on its own, so
            // "ab keeps ab.
            if (s.charAt(0) == '"')
                start = 1;
            if (s.charAt(s.length() - 1) == '"')
                end = s.length() - 1;
            values[i] = s.substring(start, end);
        }
    }

    public final String toString() {
        // values[0] must exist, so toString fails on an empty argument list.
        StringBuffer sb = new StringBuffer(values[0]);
        for (int i = 1; i < values.length; i++) {
            sb.append(", ").append(values[i]);
        }
        return sb.toString();
    }
}

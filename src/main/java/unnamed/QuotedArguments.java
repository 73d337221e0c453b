/*
 * Strict variant of Arguments: each value is either left unquoted or must be wrapped in a matching
 * pair of double quotes, which is removed.
 */
package unnamed;

import java.util.Vector;

public final class QuotedArguments {
    public String[] values;

    public QuotedArguments(Vector v) {
        values = new String[v.size()];
        v.copyInto(values);
        trimValues();
    }

    private void trimValues() {
        for (int i = 0; i < values.length; i++) {
            String s = values[i];
            s = s.trim();
            // Blank values are skipped and stay untrimmed in the array.
            if (s.length() == 0)
                continue;

            if (s.charAt(0) != '"') {
                values[i] = s;
                continue;
            }

            // "ab" becomes ab; ab" has no leading quote and stays as is; "ab or a lone quote
            // reaches the throw.
            if (s.length() > 1 && s.charAt(s.length() - 1) == '"') {
                values[i] = s.substring(1, s.length() - 1);
                continue;
            }

            // Error rather than Exception, so handlers that catch Exception do not intercept it.
            throw new Error("INVALID QUOTATION");
        }
    }

    public final String toString() {
        StringBuffer sb = new StringBuffer(values[0]);
        for (int i = 1; i < values.length; i++) {
            sb.append(", ").append(values[i]);
        }
        return sb.toString();
    }
}

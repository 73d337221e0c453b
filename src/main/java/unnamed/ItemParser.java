package unnamed;

import java.io.InputStream;
import java.util.Vector;

public final class ItemParser {

    public static Vector entries = new Vector();

    /**
     * Resets the shared entries vector each call; on error the entries parsed so far are returned.
     */
    public static Vector parse(InputStream stream) {
        try {
            entries = new Vector();
            ScriptRunner.parseScript(stream, new EntryCommands((byte) 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entries;
    }

}

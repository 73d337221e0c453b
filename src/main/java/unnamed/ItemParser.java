package unnamed;

import java.io.InputStream;
import java.util.Vector;

public final class ItemParser {

    public static Vector items = new Vector();

    /**
     * Resets the shared items vector each call; on error the items parsed so far are returned.
     */
    public static Vector parse(InputStream stream) {
        try {
            items = new Vector();
            ScriptRunner.parseScript(stream, new EntryCommands((byte) 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

}

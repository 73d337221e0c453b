/*
 * Parses a script stream with a MapObjectParser into the static items vector, which the parser
 * fills and load then returns.
 */
package unnamed;

import java.io.InputStream;
import java.util.Vector;

import menu.First;

public final class ScriptLoader implements Describable {

    private static ScriptLoader instance;

    // filled while a script is being parsed
    public static Vector items;

    public static Vector load(InputStream s) {
        try {
            // A fresh vector on each call keeps items from earlier loads out of this result.
            items = new Vector();
            ScriptRunner.parseScript(s, new MapObjectParser());
            return items;
        } catch (Exception ex) {
            // Any failure is logged under this loader's tag and reported to storage, and null is
            // returned.
            First.logger.logError(ex, instance);
            RecordStorage.reportFailure();
            return null;
        }
    }

    public final String getTag() {
        return "SLoader.class";
    }

    static {
        items = new Vector();
        // instance serves only as the Describable passed to the logger.
        instance = new ScriptLoader();
    }
}

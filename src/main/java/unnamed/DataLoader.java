/*
 * Parses a level script into a Vector, with the area size and the level's actor list set for the
 * parse. load stores its arguments in static fields for AddObjectCommand to read. Because of that,
 * two loads must not run at once.
 */
package unnamed;

import java.io.InputStream;
import java.util.Vector;

import menu.First;

public final class DataLoader implements Describable {
    private static int areaWidth;
    private static int areaHeight;
    private static Vector actors = new Vector();
    private static DataLoader instance = new DataLoader();
    private static Vector result;

    /**
     * Parses the stream with AddObjectCommand, which reads the area and the actors through the
     * getters; failures are logged and reported, returning what was collected.
     */
    public static Vector load(InputStream stream, Vector levelActors, int width, int height) {
        // Replaced before parsing. If the parse throws, the caller still gets whatever was added
        // to result before the failure.
        result = new Vector();

        try {
            areaWidth = width;
            areaHeight = height;
            actors = levelActors;
            ScriptRunner.parseScript(stream, new AddObjectCommand());
        } catch (Exception e) {
	    First.logger.logError(e, instance);
            RecordStorage.reportFailure();
        }

        return result;
    }

    public final String getTag() {
        return "DLoader.class";
    }

    static Vector getActors() {
        return actors;
    }

    static int getAreaWidth() {
        return areaWidth;
    }

    static int getAreaHeight() {
        return areaHeight;
    }

    static Vector getResult() {
        return result;
    }
}

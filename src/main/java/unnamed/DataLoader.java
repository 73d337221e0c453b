package unnamed;

import java.io.InputStream;
import java.util.Vector;

import menu.First;

public final class DataLoader implements Describable {
    private static int rangeStart;
    private static int rangeEnd;
    private static Vector sourceList = new Vector();
    private static DataLoader instance = new DataLoader();
    private static Vector result;

    /**
     * Parses the stream with AddObjectCommand, which reads the range and carryover through the
     * getters; failures are logged and reported, returning what was collected.
     */
    public static Vector load(InputStream stream, Vector carryover, int start, int end) {
        result = new Vector();

        try {
            rangeStart = start;
            rangeEnd = end;
            sourceList = carryover;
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

    static Vector getSourceList() {
        return sourceList;
    }

    static int getRangeStart() {
        return rangeStart;
    }

    static int getRangeEnd() {
        return rangeEnd;
    }

    static Vector getResult() {
        return result;
    }
}

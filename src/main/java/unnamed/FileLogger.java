package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/**
 * Error log in a file opened through JSR-75 FileConnection. When the file cannot be opened,
 * logging is off: lines go to a NullOutputStream and no summary is written.
 */
public final class FileLogger {

    /**
     * This is true only once the file is open and its stream obtained.
     */
    public boolean enabled;

    public int errorCount;

    /**
     * Starts as a NullOutputStream, so writeLine works with no file at all.
     */
    public OutputStream output = new NullOutputStream();

    public FileConnection file;

    /**
     * path is a file URL without its "file:///" prefix, e.g. "e:/log"; an existing file is
     * emptied first. The first line is the application's name.
     */
    public FileLogger(String path, String appName) {
        try {
            file = (FileConnection) Connector.open("file:///" + path);
            if (file.exists()) {
                // The old log is emptied, so each run starts a fresh file.
                file.truncate(0);
            } else {
                file.create();
            }
            output = file.openOutputStream();
            enabled = true;
            writeLine(appName);
        } catch (Exception e) {
            // Any failure, a security refusal included, leaves the NullOutputStream in place.
            e.printStackTrace();
        }
    }

    /**
     * Writes one line ending in CR LF and flushes it, so the file holds it even if the MIDlet
     * dies.
     */
    public final synchronized void writeLine(String line) throws IOException {
        // UTF-8 keeps non-ASCII text such as the Cyrillic menu labels.
        output.write(line.getBytes("UTF-8"));
        output.write('\r');
        output.write('\n');
        output.flush();
    }

    /**
     * Counts the error and writes it with its source's tag; a null source is written as "?".
     */
    public final void logError(Exception e, Describable source) {
        report(e, source == null ? "?" : source.getTag());
    }

    public final synchronized void report(Exception e, String source) {
        // The count rises even when the line cannot be written.
        errorCount++;
        e.printStackTrace();
        try {
            writeLine(source + ": " + e);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}

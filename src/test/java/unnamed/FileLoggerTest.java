/*
 * Checks that FileLogger writes a title line first, then one line per logged error tagged with the
 * screen it came from, or "?" when that screen is null, and last a count of errors. The count is
 * written when the First MIDlet is destroyed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;

import menu.First;

@RunWith(Phone.class)
public class FileLoggerTest {

    @Test
    public void countsErrorsWithTheirTagsAndEndsWithTheSummary() throws Exception {
        FileLogger logger = new FileLogger("e:/log", "Smile Game");
        assertTrue(logger.enabled);
        logger.logError(new IllegalStateException("broken"), new InfoScreen());
        logger.logError(new RuntimeException("again"), null);
        assertEquals(2, logger.errorCount);
        // destroyApp writes the summary through the static First.logger, so the logger under test
        // must be installed there first.
        First.logger = logger;
        new First().destroyApp(true);
        // The emulator's file root e: lives under .microemulator/filesystem/e: in the user's home,
        // which Phone creates before starting the emulator.
        File log = new File(System.getProperty("user.home"), ".microemulator/filesystem/e:/log");
        byte[] bytes = new byte[(int) log.length()];
        new FileInputStream(log).read(bytes);
        assertEquals("Smile Game\r\nInfo class: java.lang.IllegalStateException: broken\r\n?: java.lang.RuntimeException: again\r\n2 errors occured\r\n",
                new String(bytes, "UTF-8"));
    }
}

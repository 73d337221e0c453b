/*
 * Checks start-up with damaged settings. When the settings record store exists but holds no
 * record, Play.startApp puts an Alert on First.display and logs an error. The thread that called
 * startApp stays blocked behind the alert.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.junit.runner.RunWith;

import menu.First;
import menu.Play;

@RunWith(Phone.class)
public class PlayTest {

    @Test
    public void damagedSettingsShowTheAlertAtStart() throws Exception {
        // A settings store without its record cannot be read.
        RecordStore.openRecordStore("settings", true).closeRecordStore();
        Thread start = new Thread() {
            public void run() {
                new Play().startApp();
            }
        };
        // The level waits behind the alert until the MIDlet ends.
        start.setDaemon(true);
        start.start();
        // Polls at most 100 times at 50 ms, about 5 s, for an Alert; First.display may still be
        // null until startApp sets it.
        for (int i = 0; i < 100 && !(First.display != null && First.display.getCurrent() instanceof Alert); i++) {
            Thread.sleep(50);
        }
        assertTrue(First.display.getCurrent() instanceof Alert);
        assertTrue(First.logger.errorCount > 0);
        assertTrue(start.isAlive());
    }
}

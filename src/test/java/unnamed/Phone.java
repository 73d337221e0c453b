package unnamed;

import java.io.File;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import menu.First;

/**
 * Starts MicroEmulator headless once, with this MIDlet, so lcdui, RMS and the JSR-75 file system
 * work in tests; the game's classes stay in the test's class loader. Sets what the game reads
 * from First's statics.
 */
public class Phone extends MIDlet {

    private static Phone midlet;

    public static synchronized void start() throws Exception {
        if (midlet != null) {
            return;
        }
        new File(System.getProperty("user.home"), ".microemulator/filesystem/e:").mkdirs();
        org.microemu.app.Headless.main(new String[] { "--usesystemclassloader", "--quiet", "--impl",
                "org.microemu.cldc.file.FileSystem", Phone.class.getName() });
        while (midlet == null) {
            Phone.class.wait(100);
        }
    }

    protected void startApp() {
        First.display = Display.getDisplay(this);
        synchronized (Phone.class) {
            midlet = this;
            Phone.class.notifyAll();
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}

package menu;

import javax.microedition.lcdui.Display;

import unnamed.FileLogger;
import unnamed.Game2;
import unnamed.RecordStorage;

/**
 * Starts the game world on the first map. The log goes to the path saved in the settings.
 */
public class Play extends First {

    public void startApp() {
        Instance = this;
        // As in First, the logger and the display exist before anything can fail: a damaged
        // settings store is logged at the default path and shown. A saved path applies once read.
        logger = new FileLogger("e:/log", "Smile Game");
        display = Display.getDisplay(this);
        // Index 1 is the saved log path. A second logger is made only when that path differs,
        // because reopening the default file would empty it again.
        String path = (String) RecordStorage.loadSettings()[1];
        if (!path.equals("e:/log")) {
            logger = new FileLogger(path, "Smile Game");
        }
        Game2.startLevel(1, -1);
    }
}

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
        logger = new FileLogger((String) RecordStorage.loadSettings()[1], "Smile Game");
        display = Display.getDisplay(this);
        Game2.startLevel(1, -1);
    }
}

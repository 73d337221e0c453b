package unnamed;

/**
 * Applies the saved settings when the game starts: the weather flag. The saved log path is read
 * when the logger is made, at the start of the MIDlet.
 */
final class Bootstrap {

    Bootstrap() {
        // Only a stored 1 turns weather on; any other value turns it off.
        GameCanvas.weatherEnabled = ((Integer) RecordStorage.loadSettings()[0]).intValue() == 1;
    }
}

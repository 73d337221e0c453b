package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Draws the travel screen's two pictures, each noise at three scales summed, fitted to a cell.
 */
final class ImageLoaderTask implements Runnable {

    public final void run() {
        MapScreen screen = Game2.mapScreen;
        // Three new buffers of 6400 entries are made on every run.
        screen.terrain = new short[6400];
        screen.tiles = new short[6400];
        screen.overlay = new short[6400];
        screen.images[0] = picture(screen, screen.tiles);
        screen.images[1] = picture(screen, screen.overlay);
    }

    private static Image picture(MapScreen screen, short[] light) {
        Image image = null;
        // Only the image from mode 3 is kept; the earlier modes count through what they add to
        // light.
        for (int mode = 1; mode <= 3; mode++) {
            image = screen.renderScaled(mode, light);
        }
        // The picture is fitted to one cell of the travel screen.
        return MapScreen.scaleImage(image, screen.cellWidth, screen.cellHeight);
    }
}

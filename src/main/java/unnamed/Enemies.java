/*
 * Static stat tables for four enemy types indexed 0 to 3, plus lazily loaded enemy images. Image
 * paths are built once in the static initializer. clearImages must run before loadImage, which
 * creates each image on first request and caches it until the next clearImages.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import menu.First;

public final class Enemies {
    public static final int[] experience = new int[] { 10, 20, 30, 100 };
    public static final int[] damages = new int[] { 10, 15, 22, 50 };
    public static final int[] hitPoints = new int[] { 20, 30, 41, 100 };
    public static final int[] attackDelays = new int[] { 1000, 1000, 1000, 500 };

    private static Image[] images;
    private static String[] imagePaths = new String[4];

    static {
        try {
            for (int i = 1; i <= 4; i++) {
                // Files are numbered from 1, so index 0 maps to enemy1.png.
                Enemies.imagePaths[i - 1] = new StringBuffer().append("/res/enemies/enemy").append(i).append(".png").toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void clearImages() {
        // Replacing the array drops every cached image, so each is reloaded on next use.
        images = new Image[imagePaths.length];
    }

    public static Image loadImage(int index) {
        if (images[index] == null)
            try {
                images[index] = Image.createImage(Enemies.imagePaths.getClass().getResourceAsStream(Enemies.imagePaths[index]));
            } catch (IOException ex) {
                // On failure the error is logged and the slot stays null, so null is returned and
                // the load is retried on the next call.
                First.logger.logError(ex, First.loader);
            }
        return images[index];
    }
}

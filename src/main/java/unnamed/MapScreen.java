/*
 * Shows a two-choice travel screen made of two side-by-side cells, each with an image and a label,
 * and a frame around the chosen cell. showNotify starts a thread that runs run, which every 100 ms
 * reads the key bits set by keyPressed, toggles the selection and repaints. On fire, run starts
 * the level in targets for that cell. hideNotify stops that loop and releases the images and tile
 * arrays. renderScaled separately turns terrain noise into an 80 by 80 grey image, adding it into
 * a caller's buffer.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import menu.First;

/**
 * MapScreen handles the travel menu. It toggles between two icons, each with a label, and invokes Game2.startLevel on keypress.
 */
public final class MapScreen extends Canvas implements Describable, Runnable {
    private int width;
    private int height;
    /**
     * paint draws labels[0] and labels[1] with no null check, so both must be set before the
     * screen is shown.
     */
    public String[] labels;
    /**
     * Both draws share one catch, so a null first image also skips drawing the second.
     */
    public Image[] images = new Image[2];
    private int selected = 0;
    public int cellWidth;
    public int cellHeight;
    private boolean stopped;
    private Thread thread;
    private int keys;
    public int[] targets = new int[2];
    public short[] terrain;
    public short[] tiles;
    public short[] overlay;
    public TileEntry entry;
    public int entryIndex;

    public MapScreen() {
        try {
            setFullScreenMode(true);
            width = getWidth();
            height = getHeight();
            // Each cell is a third of the screen, e.g. 80 by 106 on a 240 by 320 display.
            cellWidth = width / 3;
            cellHeight = height / 3;
        } catch (Exception e) {
            showError(e);
        }
    }

    public final void paint(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, width, height);
        graphics.setColor(8355711);
        // Half a cell width; at width 240 col is 40, so the cells start at x 38 and 122, each 80
        // wide, with a 4-pixel gap.
        int col = (width / 3 / 2);
        graphics.fillRect(col - 2, height / 3, cellWidth, cellHeight);
        graphics.fillRect(col + (width / 3) + 2, height / 3, cellWidth, cellHeight);
        try {
            graphics.drawImage(images[0], col - 2, height / 3, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(images[1], col + (width / 3) + 2, height / 3, Graphics.TOP | Graphics.LEFT);
        } catch (NullPointerException e) {
        }
        graphics.setColor(16776960);
        // Labels are centred on their cells (x 78 and 162 at width 240), with their bottom on the
        // cell's vertical middle.
        graphics.drawString(labels[0], (col << 1) - 2, height / 3 + cellHeight / 2, Graphics.HCENTER | Graphics.BOTTOM);
        graphics.drawString(labels[1], (col << 1) + (width / 3) + 2, height / 3 + cellHeight / 2, Graphics.HCENTER | Graphics.BOTTOM);
        // Matches the chosen cell's fill: x 38 or 122 at width 240, and cellHeight equals height /
        // 3, the cells' top.
        graphics.drawRect(selected * cellWidth + col + (selected == 0 ? -2 : 2), cellHeight, cellWidth, cellHeight);
    }

    /**
     * Only sets bits; there is no keyReleased, so each press is consumed once, when run zeroes
     * keys.
     */
    protected final void keyPressed(int code) {
        switch (code) {
            case -5:
                keys |= 0x10;
                break;
            case -4:
                keys |= 8;
                break;
            case -3:
                keys |= 4;
                break;
            case -2:
                keys |= 1;
                break;
            case -1:
                keys |= 2;
                break;
            case Canvas.KEY_NUM2:
                keys |= 2;
                break;
            case Canvas.KEY_NUM4:
                keys |= 4;
                break;
            case Canvas.KEY_NUM5:
                keys |= 0x10;
                break;
            case Canvas.KEY_NUM6:
                keys |= 8;
                break;
            case Canvas.KEY_NUM8:
                keys |= 1;
                break;
        }
    }

    public final void run() {
        stopped = false;
        while (!stopped && thread == Thread.currentThread()) {
            try {
                switch (keys) {
                    case 4:
                        // With two cells, left and right each just toggle selected between 0 and
                        // 1.
                        selected = selected == 1 ? 0 : selected + 1;
                    keys = 0;
                    break;
                    case 8:
                        selected = selected == 0 ? 1 : selected - 1;
                    keys = 0;
                    break;
                    case 16:
                        images[0] = null;
                        images[1] = null;
                    keys = 0;
                    if (selected == 1) {
                        // The second target starts at entry.targetEntry, the first at entryIndex.
                        Game2.startLevel(targets[selected], entry.targetEntry);
                        return;
                    }
                    Game2.startLevel(targets[selected], entryIndex);
                    return;
                    default:
                        // Up and down, or two keys at once, do nothing and are dropped.
                        keys = 0;
                }
                if (!stopped) repaint();
                Thread.sleep(100L);
            } catch (Exception e) {
                showError(e);
            }
        }
    }

    /**
     * Adds src into dst element by element over src's length; dst must be at least as long, and
     * sums wrap at the short range.
     */
    private static void accumulate(short[] src, short[] dst) {
        for (int i = 0; i < src.length; i++) {
            dst[i] += src[i];
        }
    }

    /**
     * Nearest-neighbour resize that keeps alpha, e.g. scaling 40 to 80 wide maps x 5 to source x
     * 5*40/80 = 2.
     */
    public static Image scaleImage(Image source, int newWidth, int newHeight) {
        int[] rgb = new int[source.getWidth() * source.getHeight()];
        source.getRGB(rgb, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
        int srcW = source.getWidth();
        int srcH = source.getHeight();
        int[] dstPixels = new int[newWidth * newHeight];
        for (int y = 0; y < newHeight; y++) {
            int srcY = y * srcH / newHeight;
            for (int x = 0; x < newWidth; x++) {
                int srcX = x * srcW / newWidth;
                dstPixels[y * newWidth + x] = rgb[srcY * srcW + srcX];
            }
        }
        return Image.createRGBImage(dstPixels, newWidth, newHeight, true);
    }

    /**
     * Modes 1, 2 and 3 fill terrain as a square grid of side 40, 60 or 80, bring it to 80 by 80
     * and add it into light; any other mode leaves light as is. light needs at least 6400 values
     * for the final image.
     */
    public final Image renderScaled(int mode, short[] light) {
        switch (mode) {
            case 1:
                Map.fillNoise(terrain, 40);
                short[] doubled = new short[6400];
                for (int r = 0; r < 80; r++) {
                    int srcRow = r >> 1;
                    for (int c = 0; c < 80; c++) {
                        // Each source cell fills a 2 by 2 block, e.g. row 5, column 7 reads
                        // terrain[2 * 40 + 3].
                        doubled[r * 80 + c] = terrain[srcRow * 40 + (c >> 1)];
                    }
                }
                accumulate(doubled, light);
                break;
            case 2:
                Map.fillNoise(terrain, 60);
                short[] stretched = new short[6400];
                for (int r = 0; r < 80; r++) {
                    int srcRow = (r * 60 / 80);
                    for (int c = 0; c < 80; c++) {
                        // Scales by 60/80 with truncation, e.g. 5 maps to 3, so some source rows
                        // and columns appear twice.
                        int srcColumn = (c * 60 / 80);
                        stretched[r * 80 + c] = terrain[srcRow * 60 + srcColumn];
                    }
                }

                accumulate(stretched, light);
                break;
            case 3:
                Map.fillNoise(terrain, 80);
                accumulate(terrain, light);
                break;
        }
        int[] rgb = new int[light.length];
        for (int i = 0; i < rgb.length; i++) {
            int v = light[i];
            // Copies the value into the blue, green and red bytes, so 0 to 255 gives a grey of
            // that brightness; false means the top byte is not used as alpha.
            rgb[i] = v | v << 8 | v << 16;
        }
        return Image.createRGBImage(rgb, 80, 80, false);
    }

    public final String getTag() {
        return "map.Map.class";
    }

    public final void hideNotify() {
        stopped = true;
        images[1] = null;
        images[0] = null;
        overlay = null;
        tiles = null;
        terrain = null;
    }

    /**
     * Each show starts a new thread, and run clears stopped before looping; a newer thread ends
     * any older one still running.
     */
    public final void showNotify() {
        setFullScreenMode(true);
        (thread = new Thread(this, "Map")).start();
    }

    private void showError(Exception e) {
        First.logger.logError(e, this);
    }

}

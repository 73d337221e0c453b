/*
 * Full-screen canvas that paints a filled background with one centred text line and records itself
 * in the static instance field when constructed.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class LoadingCanvas extends Canvas {

    public static LoadingCanvas instance;

    /**
     * Size is read at construction and again when shown in full screen.
     */
    private int width = getWidth();
    private int height = getHeight();

    public LoadingCanvas() {
        instance = this;
    }

    protected final void paint(Graphics g) {
        g.setColor(6250335);
        g.fillRect(0, 0, width, height);
        g.setColor(16777215);
        // Anchored by horizontal centre and baseline at the canvas midpoint.
        g.drawString("\u0417\u0430\u0433\u0440\u0443\u0437\u043a\u0430...", width / 2, height / 2, Graphics.HCENTER | Graphics.BASELINE);
    }

    protected final void hideNotify() {
    }

    protected final void showNotify() {
        // Full-screen mode can change the canvas size, so the dimensions are read again before
        // repainting.
        setFullScreenMode(true);
        width = getWidth();
        height = getHeight();
        repaint();
    }
}

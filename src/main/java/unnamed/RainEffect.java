/*
 * Draws rain as 30 line segments that fall diagonally, one step left and one step down per update.
 * Each segment owns a slot of the width plus the height, along the top edge and folded down the
 * right edge, and respawns at a random point in its slot once it leaves the screen. update moves
 * or respawns segments at most once per 20 ms, and draw paints them in their stored colours.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class RainEffect extends WeatherBase {
    /**
     * segments[i][0] is the drop's head (x, y) and segments[i][1] its tail. Both points equal to
     * each other, such as the all-zero start, mark a dead drop waiting to respawn.
     */
    private int[][][] segments;
    private int[] segmentStartX;
    private int[] segmentColors;
    private int segmentSpacing;
    private int totalWidth;
    private int minDropLength;
    private int dropLengthRange;
    private Random random;
    private static long lastUpdate;

    private RainEffect(int width, int height, byte unused) {
        super(width, height);
        this.minDropLength = 5;
        this.dropLengthRange = 10;
        this.random = new Random();
        this.segments = new int[30][2][2];
        this.segmentStartX = new int[30];
        this.segmentColors = new int[30];
        // tan(45 degrees) is about 1, so totalWidth is about width + height. For 240x320 it is
        // 560, which gives slots of 560 / 30 = 18 pixels.
        this.totalWidth = (int)((double)super.width + (double)super.height / Math.tan(Math.toRadians(45.0)));
        this.segmentSpacing = this.totalWidth / 30;

        for(int i = 0; i < this.segmentStartX.length; ++i) {
            this.segmentStartX[i] = this.segmentSpacing * i;
        }

    }

    public RainEffect(int width, int height) {
        this(width, height, (byte)0);
    }

    public final synchronized void update() {
        long now;
        if (((now = System.currentTimeMillis()) - lastUpdate) > 20L) {
            for(int i = 0; i < this.segments.length; ++i) {
                int[][] seg;
                // A live drop's x values differ by its length, at least 5, so they are equal only
                // after a reset.
                if((seg = this.segments[i])[0][0] == seg[1][0]) {
                    // Holds the random length, 5 to 14 pixels, until it is used for the head just
                    // below.
                    seg[0][1] = this.minDropLength + this.random.nextInt(this.dropLengthRange);
                    seg[1][0] = this.segmentStartX[i] + this.random.nextInt(this.segmentSpacing);
                    // Starts beyond the width are folded onto the right edge, moving the excess
                    // into y.
                    if(seg[1][0] > super.width) {
                        // For example, with width 240, x = 365 becomes x = 240, y = 125, the point
                        // where a 45-degree line from the top edge would cross the right edge.
                        seg[1][1] = seg[1][0] - super.width;
                        seg[1][0] = super.width;
                    }

                    // The head is placed length pixels right and up from the tail, so the line
                    // leans along the direction of travel.
                    seg[0][0] = seg[1][0] + seg[0][1];
                    seg[0][1] = seg[1][1] - seg[0][1];
                    int shade = this.random.nextInt(256);
                    // Blue stays at 255 while red and green share one random shade, giving colours
                    // from pure blue to white.
                    this.segmentColors[i] = 255 + (shade << 8) + (shade << 16);
                } else {
                    seg[0][0] -= super.speed;
                    seg[0][1] += super.speed;
                    seg[1][0] -= super.speed;
                    seg[1][1] += super.speed;
                    // Drop left the screen: reset it so it is respawned next time
                    if(seg[0][0] < 0 || seg[0][1] > super.height) {
                        seg[1][1] = 0;
                        seg[1][0] = 0;
                        seg[0][1] = 0;
                        seg[0][0] = 0;
                        continue;
                    }
                }

                // Skipped for drops reset in this pass because of the continue.
                lastUpdate = now;
            }

        }
    }

    public final void draw(Graphics graphics) {
        for(int i = 0; i < this.segments.length; ++i) {
            final int[][] seg = this.segments[i];
            graphics.setColor(this.segmentColors[i]);
            graphics.drawLine(seg[0][0], seg[0][1], seg[1][0], seg[1][1]);
        }

    }
}

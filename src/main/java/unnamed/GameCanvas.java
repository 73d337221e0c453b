/*
 * Runs the main game screen. It draws the world through the BackgroundManager camera, then the
 * HUD: fps counter, HP and XP bars, level-up image, quest banners, chaser health bars and weather,
 * plus a darkening game-over overlay. Most state is in static fields shared with worker threads.
 * showNotify builds the Core, Environment, Keys and Weather threads; Core's run starts the other
 * three, copies keyMask into PlayerMover.keyState each tick, expires banners and repaints. When
 * hideNotify or stop ends Core, it sets every worker's stopped flag, and reset() then clears the
 * statics for the next game.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import menu.First;

public final class GameCanvas extends Canvas implements Describable, Runnable, ScreenListener {

    private static Image levelUpImage;
    public static int screenWidth;
    public static int screenHeight;
    public static int targetX = 100;
    public static int targetY = 100;
    public static int worldWidth;
    public static int worldHeight;
    /**
     * Holds the scroll offset in x and y, shared with Player and Environment through the
     * constructor and the getters.
     */
    private static BackgroundManager camera;
    private static Player player;
    private static long lastFrameTime;
    private static long fpsTimer;
    private static int fps;
    private static int frameCounter;
    private static int lineHeight;
    private static Environment environment;
    private static Thread environmentThread;
    private static Thread coreThread;
    private static Thread keysThread;
    private static Thread weatherThread;
    private static Map gameData;
    private static boolean stopRequested;
    private static boolean levelUpVisible;
    /**
     * One bit per direction key: 1 for key 8 or code -2, 2 for key 2 or -1, 4 for key 4 or -3, 8
     * for key 6 or -4, and 16 for key 5 or -5.
     */
    private static int keyMask;
    private static boolean questStarted;
    private static boolean questCompleted;
    private static long questStartTime;
    private static long questCompleteTime;
    private static long levelUpTime;
    private static int newQuestWidth;
    private static int questCompletedWidth;
    private static int[] gameOverPixels;
    private static boolean gameOver;
    private static boolean gameOverMenuReady;
    private static int marginX;
    private static int marginY;
    public static boolean weatherEnabled = true;
    private static boolean modifierHeld;

    /**
     * Any exception is only logged, so a failure part-way, such as a missing level-up image,
     * leaves the fields after it unset.
     */
    public GameCanvas(Map map) {
        System.gc();
        try {
            gameData = map;
            player = gameData.player;
            worldWidth = gameData.width;
            worldHeight = gameData.height;
            setFullScreenMode(true);
            screenWidth = this.getWidth();
            screenHeight = this.getHeight();
            camera = new BackgroundManager(gameData);
            player.camera = camera;
            player.game = this;
            levelUpImage = Image.createImage(this.getClass().getResourceAsStream("/res/levelup.png"));
            lineHeight = Font.getDefaultFont().getHeight();
            newQuestWidth = Font.getDefaultFont().stringWidth("New quest!");
            questCompletedWidth = Font.getDefaultFont().stringWidth("Quest completed!");
            Game2.menuScreen.container.renderer = this;
            // The camera scrolls once the player comes within a third of the screen width, or a
            // quarter of its height, of an edge.
            marginX = screenWidth / 3;
            marginY = screenHeight / 4;
            environment = new Environment(screenWidth, screenHeight, gameData, camera);
            // Places the camera around the player before the first frame.
            updateCamera();
            environmentThread = new Thread(environment);
            coreThread = new Thread(this);
        } catch (Exception e) {
            First.logger.logError(e, this);
        }
    }

    public final void paint(Graphics graphics) {
        try {
            graphics.setColor(0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);

            // The camera's x and y hold its scroll offset, so the world is drawn shifted by their
            // negation.
            camera.paint(graphics, -camera.x, -camera.y);
            long now = System.currentTimeMillis();
            long deltaTime = now - lastFrameTime;
            lastFrameTime = now;
            // fps is the number of paints counted over at least one second of accumulated frame
            // time. For example, 25 paints over 1000 ms show "25". Time past 1000 ms is discarded
            // at the reset.
            fpsTimer += deltaTime;
            ++frameCounter;
            if (fpsTimer >= 1000L) {
                fpsTimer = 0L;
                fps = frameCounter;
                frameCounter = 0;
            }

            graphics.drawString(String.valueOf(fps), 0, 0, Graphics.TOP | Graphics.LEFT);

            graphics.setColor(255, 0, 0);
            // The tick marks where a 100-pixel bar would start. hpPercent and xpPercent are drawn
            // as right-aligned widths in pixels.
            graphics.drawLine(screenWidth - 100, 0, screenWidth - 100, 5);
            graphics.fillRect(screenWidth - player.hpPercent, 0, player.hpPercent, 5);

            graphics.setColor(255, 255, 0);
            graphics.drawLine(screenWidth - 100, 5, screenWidth - 100, 10);
            graphics.fillRect(screenWidth - player.xpPercent, 5, player.xpPercent, 5);

            if (levelUpVisible) {
                graphics.drawImage(levelUpImage, screenWidth - 110, 0, Graphics.TOP | Graphics.LEFT);
            }
            if (questStarted || questCompleted) {
                graphics.setColor(255, 255, 0);
                // The yellow box pads the text by 3 pixels on each side. "New quest!" takes
                // priority when both banners are active.
                graphics.fillRect(2, 2, 2 + (questStarted ? newQuestWidth : questCompletedWidth) + 2, 2 + lineHeight + 2);
                graphics.setColor(0);
                graphics.drawString(questStarted ? "New quest!" : "Quest completed!", 5, 5, Graphics.TOP | Graphics.LEFT);
            }

            graphics.setColor(255, 0, 0);
            Vector chasers = environment.hitMonsters;

            for (int i = 0; i < chasers.size(); ++i) {
                Chaser chaser = (Chaser) chasers.elementAt(i);
                // Each chaser's bar sits 5 pixels above it, translated by the camera offset, and
                // is chaser.healthBarWidth pixels wide.
                graphics.fillRect(chaser.posX - camera.x, chaser.posY - 5 - camera.y, chaser.healthBarWidth, 5);
            }

            if (weatherEnabled) {
                Weather.render(graphics);
            }

            if (gameOver) {
                try {
                    // Tiles the 40x40 ARGB block over the screen, rounding up with one extra row
                    // and column; it is null until run() builds it, hence the catch. The last row
                    // and column are cut at the screen's edge, since MicroEmulator's drawRGB
                    // throws past it instead of clipping.
                    for (int x = 0; x < (screenHeight / 40) + 1; x++) {
                        for (int y = 0; y < (screenWidth / 40) + 1; y++) {
                            graphics.drawRGB(gameOverPixels, 0, 40, (y * 40), (x * 40), Math.min(40, screenWidth - y * 40), Math.min(40, screenHeight - x * 40), true);
                        }
                    }

                    graphics.setColor(0xFF0000);
                    graphics.drawString("GAME OVER", screenWidth / 2, screenHeight / 2, Graphics.BASELINE | Graphics.HCENTER);
                } catch (NullPointerException e) {
                }
                if (gameOverMenuReady) {
                    graphics.drawString("5 - в Меню", screenWidth / 2, screenHeight - 5, Graphics.HCENTER | Graphics.BOTTOM);
                }
            }

        } catch(NullPointerException e) {
            First.logger.logError(e, this);
        }
    }

    public final void keyPressed(int keyCode) {
        // During game over, every key is ignored until the fade has finished and gameOverMenuReady
        // is set.
        if(!gameOver) {
            switch (keyCode) {
                case Canvas.KEY_STAR:
                    Game2.popup = new PauseMenu(player);
                    First.display.setCurrent(Game2.popup);
                    break;
                case Canvas.KEY_NUM0:
                    First.display.setCurrent(Game.getInstance());
                    break;
                case Canvas.KEY_POUND:
                    Game2.showMenu();
                    break;
                case -1:
                case Canvas.KEY_NUM2:
                    keyMask |= 2;
                    break;
                case -5:
                case Canvas.KEY_NUM5:
                    keyMask |= 16;
                    break;
                case -3:
                case Canvas.KEY_NUM4:
                    keyMask |= 4;
                    break;
                case Canvas.KEY_NUM1:
                    // The corner keys each set two direction bits at once and mark modifierHeld,
                    // which is read through isModifierHeld. Key 1 sets bits 4 and 2, key 3 sets 8
                    // and 2, key 7 sets 4 and 1, and key 9 sets 8 and 1.
                    modifierHeld = true;
                    keyMask |= 4;
                    keyMask |= 2;
                    break;
                case Canvas.KEY_NUM3:
                    modifierHeld = true;
                    keyMask |= 8;
                    keyMask |= 2;
                    break;
                case Canvas.KEY_NUM7:
                    modifierHeld = true;
                    keyMask |= 4;
                    keyMask |= 1;
                    break;
                case Canvas.KEY_NUM9:
                    modifierHeld = true;
                    keyMask |= 8;
                    keyMask |= 1;
                    break;
                case -4:
                case Canvas.KEY_NUM6:
                    keyMask |= 8;
                    break;
                case -2:
                case Canvas.KEY_NUM8:
                    keyMask |= 1;
                    break;
            }
        } else if (gameOverMenuReady) {
                switch (keyCode) {
                    case Canvas.KEY_NUM5:
                    case -5:
                        // By the time gameOverMenuReady is true, run has already left its loop, so
                        // the join in reset returns without waiting.
                        reset();
                        Game2.reset();
                        First.display.setCurrent(null);
                        break;
                }
        }
    }

    public final void keyReleased(int keyCode) {
        switch (keyCode) {
            case -5:
            case Canvas.KEY_NUM5:
                // Each mask is the complement of one bit: -17 clears 16, -9 clears 8, -5 clears 4,
                // -2 clears 1, and -3 clears 2.
                keyMask &= -17;
                break;
            case -4:
            case Canvas.KEY_NUM6:
                keyMask &= -9;
                break;
            case -3:
            case Canvas.KEY_NUM4:
                keyMask &= -5;
                break;
            case -2:
            case Canvas.KEY_NUM8:
                keyMask &= -2;
                break;
            case -1:
            case Canvas.KEY_NUM2:
                keyMask &= -3;
                break;
            case Canvas.KEY_NUM1:
                // Releasing a corner key clears both of its bits and modifierHeld.
                modifierHeld = false;
                keyMask &= -3;
                keyMask &= -5;
                break;
            case Canvas.KEY_NUM3:
                modifierHeld = false;
                keyMask &= -3;
                keyMask &= -9;
                break;
            case Canvas.KEY_NUM7:
                modifierHeld = false;
                keyMask &= -2;
                keyMask &= -5;
                break;
            case Canvas.KEY_NUM9:
                modifierHeld = false;
                keyMask &= -2;
                keyMask &= -9;
                break;
        }
    }

    public final void run() {
        stopRequested = false;
        environment.stopped = false;
        environmentThread.start();
        // keysThread and weatherThread exist only after showNotify, so run relies on being started
        // from there.
        keysThread.start();
        weatherThread.start();
        while(!stopRequested) {
            try {
                // Game over: stop the workers and fade the screen in steps
                if (gameOver) {
                    environment.stopped = true;
                    PlayerMover.stopped = true;
                    Weather.stopped = true;
                    // Builds one 40x40 black block whose alpha rises by 0x14 per step. Products
                    // past 0x7FFFFFFF wrap negative but keep the bit pattern that drawRGB reads.
                    gameOverPixels = new int[40 * 40];
                    for (int i = 0; i < 12 + 1; ++i) {
                        for (int p = 0; p < gameOverPixels.length; ++p) {
                            gameOverPixels[p] = i * 0x14000000;
                            if(i == 12) {
                                // At step 12 the block is 0xF0000000 plus 0x0F000000 = 0xFF000000,
                                // fully opaque black, so the 13 steps end on a black screen.
                                gameOverPixels[p] += 0xF000000;
                            }
                        }
                        repaint();
                        Thread.sleep(10L);
                    }
                    // Ends the loop. The cleanup below stops the workers and repaints once more to
                    // show the "5 - в Меню" prompt.
                    stopRequested = true;
                    gameOverMenuReady = true;
                    break;
                }

                long now;
                // Quest banners and the level-up sign stay up for six seconds after they are
                // raised.
                if ((now = System.currentTimeMillis()) - questStartTime > 6000L) {
                    questStarted = false;
                }
                if (now - levelUpTime > 6000L) {
                    levelUpVisible = false;
                }
                if (now - questCompleteTime > 6000L) {
                    questCompleted = false;
                }

                // Hands the current key bits to the Keys thread about once a millisecond.
                PlayerMover.keyState = keyMask;
                // hideNotify may have set stopRequested during this tick, and the repaint is
                // skipped in that case.
                if (!stopRequested) {
                    repaint();
                }
                Thread.sleep(1L);

            } catch (Exception e) {
                First.logger.logError(e, this);
            }
        }
        try {
            // Stops the worker loops whether Core ended through hideNotify or game over.
            environment.stopped = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            PlayerMover.stopped = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Weather.stopped = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        repaint();
    }

    public final void stop() {
        // Core notices the flag on its next tick and starts the fade.
        gameOver = true;
    }

    public static void showLevelUp() {
        levelUpVisible = true;
        levelUpTime = System.currentTimeMillis();
    }

    public static BackgroundManager getCamera() {
        return camera;
    }

    public static void resetKeys() {
        PlayerMover.keyState = 0;
        // Clears both copies so that a key still held when the screen changes does not keep
        // acting.
        keyMask = 0;
    }

    public final void update() {
        // Shows the "New quest!" banner for six seconds. start() does the same for "Quest
        // completed!".
        questStarted = true;
        questStartTime = System.currentTimeMillis();
    }

    public final void start() {
        questCompleted = true;
        questCompleteTime = System.currentTimeMillis();
    }

    protected final void hideNotify() {
        stopRequested = true;
    }

    protected final void showNotify() {
        // A Java Thread can only be started once, so each show builds fresh thread objects. Only
        // Core is started here; it starts the others.
        environmentThread = new Thread(environment, "Environment");
        coreThread = new Thread(this, "Core");
        keysThread = new Thread(new PlayerMover(), "Keys");
        weatherThread = new Thread(new Weather(screenWidth, screenHeight), "Weather");
        coreThread.start();
    }

    // Scrolls the camera in steps of 3 until the player is inside the margins
    private static void updateCamera() {
        boolean needsUpdate = true;

        while (needsUpdate) {
            needsUpdate = false;
            targetX = player.posX;

            // The extra 30 is added past the player's x and y. For example, with screen width 240,
            // marginX 80, posX 200 and camera.x 0: 200 + 30 + 80 = 310 > 240, so x steps to 72,
            // the first multiple of 3 where 200 - x + 110 <= 240. The world edge also stops the
            // scroll.
            if (targetX - camera.x + 30 + marginX > screenWidth && camera.x + screenWidth < worldWidth) {
                camera.x += 3;
                needsUpdate = true;
            }

            if (targetX - camera.x - marginX < 0 && camera.x > 0) {
                camera.x -= 3;
                needsUpdate = true;
            }

            targetY = player.posY;

            if (targetY - camera.y + 30 + marginY > screenHeight && camera.y + screenHeight < worldHeight) {
                camera.y += 3;
                needsUpdate = true;
            }

            if (targetY - camera.y - marginY < 0 && camera.y > 0) {
                camera.y -= 3;
                needsUpdate = true;
            }
        }

    }

    public static void reset() {
        try {
            stopRequested = true;
            // Waits for Core's loop to see stopRequested before the statics it reads are cleared.
            coreThread.join();
        } catch (InterruptedException e) {}
        try {
            levelUpImage = null;
            worldHeight = 0;
            worldWidth = 0;
            targetY = 0;
            targetX = 0;
            screenHeight = 0;
            screenWidth = 0;
            camera = null;
            player = null;
            frameCounter = 0;
            fps = 0;
            lastFrameTime = 0L;
            fpsTimer = 0L;
            lineHeight = 0;
            environment = null;
            keysThread = null;
            coreThread = null;
            environmentThread = null;
            gameData = null;
            stopRequested = levelUpVisible = false;
            keyMask = 0;
            questStartTime = 0L;
            questCompleteTime = 0L;
            questCompletedWidth = 0;
            newQuestWidth = 0;
            questCompleted = questStarted = false;
            gameOverPixels = null;
            gameOver = gameOverMenuReady = false;
            marginY = 0;
            marginX = 0;
            System.gc();
        } catch (Exception e) {}
    }

    public final String getTag() {
        return "Core.class";
    }

    static Player getPlayer() {
        return player;
    }

    static int getMarginX() {
        return marginX;
    }

    static BackgroundManager getCameraView() {
        return camera;
    }

    static int getMarginY() {
        return marginY;
    }

    static boolean isModifierHeld() {
        return modifierHeld;
    }

}

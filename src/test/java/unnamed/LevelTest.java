/*
 * Loads the first map once through Phone.firstMap and checks the results. The tests cover tile and
 * obstacle layers, statics, monsters and the exit; the reporting of a script file that cannot be
 * read; rain reaching the bottom of a 208-pixel-high screen; and a wall that stops the hero. The
 * static map is shared, so obstacleStopsTheHero moves the same player that the first test
 * inspected.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import menu.First;

/**
 * The first map, built as Game2.startLevel builds it.
 */
@RunWith(Phone.class)
public class LevelTest {

    private static Map map;

    @BeforeClass
    public static void loadFirstMap() throws Exception {
        Phone.use("LevelTest");
        map = Phone.firstMap();
    }

    @Test
    public void mapFilesLoadThroughRecordStorage() {
        // The map is 40 tiles of 16 pixels, which gives a width of 640.
        assertEquals(40 * 16, map.width);
        assertEquals(3, map.layer.getCell(15, 10));
        assertEquals(1, map.player.obstacles.getCell(15, 21));
        assertEquals(0, map.player.obstacles.getCell(14, 21));
        // Five statics and the exit, which leads to entry 0 of map 2.
        assertEquals(6, map.actors.size());
        assertTrue(map.actors.elementAt(0) instanceof ObjectSprite);
        assertEquals(255, ((SpeakingSprite) map.actors.elementAt(4)).index);
        TileEntry exit = (TileEntry) map.actors.elementAt(5);
        assertEquals(2, exit.targetMap);
        assertEquals(580, exit.posX);
        assertEquals(4, map.monsters.size());
        assertEquals(2, ItemTable.dropTables.length);
        assertEquals(100, map.player.posX);
        // Loading logs no errors, which is what makes the count of exactly one after the failing
        // read below meaningful.
        assertEquals(0, First.logger.errorCount);
        // A file that cannot be read is reported, not taken for an empty one.
        assertNull(ScriptLoader.load(new InputStream() {
            public int read() throws IOException {
                throw new IOException("unreadable");
            }
        }));
        assertEquals(1, First.logger.errorCount);
    }

    @Test
    public void rainFallsToTheBottomOfATallScreen() throws Exception {
        RainEffect rain = new RainEffect(176, 208);
        Image screen = Image.createImage(176, 208);
        int[] bottomRow = new int[176];
        boolean reached = false;
        // Runs at most 200 ticks of about 21 ms each. Every tick clears the image, draws the rain
        // and reads row 200 of 208, and the loop stops once any pixel there has a blue byte of
        // 0xFF.
        for (int tick = 0; tick < 200 && !reached; tick++) {
            rain.update();
            screen.getGraphics().fillRect(0, 0, 176, 208);
            rain.draw(screen.getGraphics());
            screen.getRGB(bottomRow, 0, 176, 0, 200, 176, 1);
            for (int x = 0; x < 176; x++) {
                reached |= (bottomRow[x] & 0xFF) == 0xFF;
            }
            Thread.sleep(21);
        }
        assertTrue(reached);
    }

    @Test
    public void obstacleStopsTheHero() throws Exception {
        new GameCanvas(map);
        Player hero = map.player;
        // Starting at x 200 puts the hero's right edge at 230, short of the wall at 240.
        hero.moveTo(200, 200);
        PlayerMover.keyState = 8;
        Thread mover = new Thread(new PlayerMover());
        mover.start();
        Thread.sleep(300);
        PlayerMover.stopped = true;
        mover.join();
        // The wall's cells start at x 240 and the hero is 30 wide.
        assertTrue(hero.posX > 200);
        assertTrue(hero.posX <= 210);
    }
}

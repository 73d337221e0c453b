/*
 * Checks combat inside the emulator set up by Phone: a hero attack that kills a monster while an
 * Environment thread runs, the level-up sign that GameCanvas paints and then drops after time
 * passes, and the parsing of a drop file into tables grouped by monster type. The kill test fixes
 * its outcome in two ways: it seeds the hero's Random, and it raises every drop chance to 100.
 * Assertions then read the shared static state that the game loop changed, such as
 * Game2.menuScreen and the map's actor and monster lists.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Phone.class)
public class CombatTest {

    @BeforeClass
    public static void startPhone() {
        Phone.use("CombatTest");
    }

    @Test
    public void killGivesExperienceAdvancesTheHuntAndDropsLoot() throws Exception {
        Map map = Phone.firstMap();
        // The canvas is built before the static GameCanvas.getCamera call on the next line, and
        // the instance itself is not kept.
        new GameCanvas(map);
        Environment environment = new Environment(176, 220, map, GameCanvas.getCamera());
        Chaser slime = (Chaser) map.monsters.elementAt(0);
        Player hero = map.player;
        hero.moveTo(slime.posX, slime.posY);
        hero.attacking = true;
        // Seed 0 rolls no critical, no miss and a hit of 9.
        hero.random = new Random(0);
        slime.health = 5;
        // Every entry of every drop table gets chance 100, so the number of dropped items is
        // fixed, and the assertion below can expect exactly two new actors.
        for (int i = 0; i < ItemTable.dropTables.length; i++) {
            for (int j = 0; j < ItemTable.dropTables[i].entries.size(); j++) {
                ((DropEntry) ItemTable.dropTables[i].entries.elementAt(j)).chance = 100;
            }
        }
        // The hunt for three slimes.
        RecordStorage.loadQuests(2, Game2.menuScreen.container);
        // The quest that loadQuests just added is the last child of the container, and its
        // progress is read after the kill.
        BoundedEntity hunt = (BoundedEntity) Game2.menuScreen.container.children.lastElement();
        int actors = map.actors.size();
        // Environment runs on its own thread for about 100 ms. Setting stopped and then joining
        // ends its loop before any assertion reads the map, so the checks never race the game
        // loop.
        Thread pass = new Thread(environment);
        pass.start();
        Thread.sleep(100);
        environment.stopped = true;
        pass.join();
        assertFalse(map.monsters.contains(slime));
        // The hero's xp must equal the first entry of Enemies.experience, which only holds if the
        // slime is enemy kind 0 and the hero started with no experience.
        assertEquals(Enemies.experience[0], hero.xp);
        assertEquals(1, hunt.progress);
        // Slimes drop a sword (slot 0, type 2) and a potion (slot 0, type 4).
        assertEquals(actors + 2, map.actors.size());
        ItemSprite sword = (ItemSprite) map.actors.elementAt(actors);
        // An item key keeps the type in the bits above 16 and the slot in the bits below, so slot
        // 0 with type 2 gives 2 << 16 = 131072.
        assertEquals(2 << 16, sword.key);
        assertEquals(slime.posX, sword.posX);
        assertEquals(4 << 16, ((ItemSprite) map.actors.elementAt(actors + 1)).key);
    }

    /**
     * The colour at the level-up sign's top left corner.
     */
    private static int signCorner(GameCanvas canvas) {
        // Paints the whole canvas into an off-screen 176 by 208 image. It then reads the single
        // pixel at x = screenWidth - 110, y = 0 and drops the alpha byte, so a yellow sign there
        // reads as 0xFFFF00.
        Image screen = Image.createImage(176, 208);
        canvas.paint(screen.getGraphics());
        int[] corner = new int[1];
        screen.getRGB(corner, 0, 1, GameCanvas.screenWidth - 110, 0, 1, 1);
        return corner[0] & 0xFFFFFF;
    }

    @Test
    public void levelUpSignGoesAfterSixSeconds() throws Exception {
        GameCanvas canvas = new GameCanvas(Phone.firstMap());
        GameCanvas.getPlayer().levelUp();
        // The sign is yellow right after levelUp. showNotify starts the canvas, the 6.5 s sleep
        // runs past the six-second limit, and hideNotify stops the canvas before the corner is
        // read again.
        assertEquals(0xFFFF00, signCorner(canvas));
        canvas.showNotify();
        Thread.sleep(6500);
        canvas.hideNotify();
        assertFalse(0xFFFF00 == signCorner(canvas));
    }

    @Test
    public void dropFileGroupsEntriesByMonsterType() {
        // The fields of each line read as monster type, slot, chance, item type; for example, the
        // first line gives slot 5, chance 30, type 2 for monster 0. The lines for type 0 (first
        // and third) form one table in file order, and the type 1 line forms the second table. The
        // line for type 2 yields no table, so load returns two.
        String drops = "addDrop{0, 5, 30, 2}\r\naddDrop{2, 1, 1, 1}\r\naddDrop{0, 6, 10, 1}\r\naddDrop{1, 7, 50, 3}\r\n";
        Vector tables = DropTable.load(new ByteArrayInputStream(drops.getBytes()), new int[] { 1, 0 });
        assertEquals(2, tables.size());
        DropTable2 slimes = (DropTable2) tables.elementAt(0);
        assertEquals(0, slimes.monsterType);
        assertEquals(2, slimes.entries.size());
        DropEntry first = (DropEntry) slimes.entries.elementAt(0);
        assertEquals(5, first.slot);
        assertEquals(2, first.type);
        assertEquals(30, first.chance);
        assertEquals(1, ((DropTable2) tables.elementAt(1)).monsterType);
    }
}

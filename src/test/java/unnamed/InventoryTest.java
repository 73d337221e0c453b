/*
 * Drives the inventory through real threads and key events in the emulator. The hero picks up loot
 * by walking with PlayerMover, then Game's key handling equips and removes a sword and drinks a
 * potion, and a separate grid wider than it is tall is filled. startLevel builds a single map and
 * canvas for all tests, and Game.getBoard is shared too. Items added in one test therefore stay in
 * the Store for the next.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Phone.class)
public class InventoryTest {

    private static Map map;

    @BeforeClass
    public static void startLevel() throws Exception {
        Phone.use("InventoryTest");
        map = Phone.firstMap();
        Game2.hero = map.player;
        new GameCanvas(map);
    }

    /**
     * Holds the key for 300 ms and waits 50 ms after release. This gives the game's own threads
     * time to act on each press before the next key arrives.
     */
    private static void press(Game game, int key) throws InterruptedException {
        game.keyPressed(key);
        Thread.sleep(300);
        game.keyReleased(key);
        Thread.sleep(50);
    }

    @Test
    public void lootPickedUpLandsInTheGrid() throws Exception {
        Player hero = map.player;
        // The key 1 | 2 << 16 = 131073 means slot 1, type 2. The sprite sits on the hero's own
        // position, so it can be picked up without moving far.
        ItemSprite sword = new ItemSprite(hero.posX, hero.posY, 1 | 2 << 16);
        hero.actors.addElement(sword);
        PlayerMover.keyState = 16;
        // The mover runs for 100 ms with the fixed keyState, then is stopped and joined so the
        // pickup has finished before the checks.
        Thread mover = new Thread(new PlayerMover());
        mover.start();
        Thread.sleep(100);
        PlayerMover.stopped = true;
        mover.join();
        assertFalse(hero.actors.contains(sword));
        CellGrid board = Game.getBoard();
        // A picked-up item is appended to the board's Store, so it is the entry at count - 1.
        assertEquals(1 | 2 << 16, board.store.entries[board.store.count - 1]);
        // build turns the Store's keys into cells, and releaseBuffers frees what build made once
        // the name has been read.
        board.build();
        assertEquals("Острый меч", board.getCell(0, 0, 0).name);
        board.releaseBuffers();
    }

    @Test
    public void equippingAddsAttackAndPotionsAreUsedUp() throws Exception {
        Game game = Game.getInstance();
        Store store = Game.getBoard().store;
        store.add(0 | 2 << 16);
        store.add(0 | 4 << 16);
        int attack = map.player.getAttack();
        game.showNotify();
        // Into the weapons' grid, open the first, then 0 puts it on and takes it off.
        press(game, 56);
        press(game, 53);
        press(game, 48);
        Group sword = Game.getBoard().getCell(0, 0, 0);
        assertTrue(sword.equipped);
        assertEquals(attack + 5, map.player.getAttack());
        press(game, 48);
        assertEquals(attack, map.player.getAttack());
        // Close the panel, back to the tabs, on to the potions, and drink one.
        press(game, 53);
        Thread.sleep(1500);
        press(game, 50);
        press(game, 51);
        press(game, 51);
        press(game, 56);
        press(game, 53);
        int items = store.count;
        // Keeps the current cells array so the loop below can wait, up to about 300
        // one-millisecond sleeps, until drinking has replaced it with a new non-null array.
        Object cells = Game.getBoard().cells;
        game.keyPressed(48);
        for (int wait = 0; wait < 300 && (Game.getBoard().cells == cells || Game.getBoard().cells == null); wait++) {
            Thread.sleep(1);
        }
        // The panel slides out over the cell the last potion left empty.
        game.paint(Image.createImage(176, 208).getGraphics());
        game.keyReleased(48);
        // Drinking removes one entry from the Store and sets pendingHeal to 50; the drink does not
        // add health to the player directly.
        assertEquals(items - 1, store.count);
        assertEquals(50, map.player.pendingHeal);
        game.hideNotify();
    }

    @Test
    public void gridWiderThanTallHoldsAFullKind() {
        // Four columns by three rows make exactly 12 cells. The twelfth potion therefore lands in
        // the last cell, index 11 = 2 * 4 + 3.
        CellGrid grid = new CellGrid(4, 3);
        for (int i = 0; i < 12; i++) {
            grid.store.add(0 | 4 << 16);
        }
        grid.build();
        // The twelfth potion: row 2, column 3.
        assertNotNull(grid.getCell(2, 3, 2));
    }
}

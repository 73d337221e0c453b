/*
 * Tests settings and storage in the emulator. The pause menu spends a bonus point on a chosen
 * stat. Saved settings come back from loadSettings and reach Bootstrap at the next start.
 * deleteAllStores removes every record store. The record stores persist across tests in the
 * emulator, so the first loadSettings reads the log path that is already there.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Phone.class)
public class SettingsTest {

    @BeforeClass
    public static void startPhone() {
        Phone.use("SettingsTest");
    }

    @Test
    public void pauseMenuSpendsAPointOnTheChosenStat() {
        Player hero = Phone.firstMap().player;
        hero.bonusPoints = 2;
        int attack = hero.getAttack();
        PauseMenu menu = new PauseMenu(hero);
        // Row 2 of the menu is the stat named statNames[1]. Selecting it spends one of the two
        // points and adds 2 to attack.
        menu.setSelectedIndex(2, true);
        menu.commandAction(List.SELECT_COMMAND, menu);
        assertEquals(1, hero.bonusPoints);
        assertEquals(attack + 2, hero.getAttack());
        assertEquals(Units.statNames[1] + ": " + (attack + 2), menu.getString(2));
    }

    @Test
    public void savedSettingsApplyAtTheNextStart() throws Exception {
        assertEquals("e:/log", RecordStorage.loadSettings()[1]);
        RecordStorage.saveSettings(0, "e:/other");
        Object[] settings = RecordStorage.loadSettings();
        // Slot 0 holds the weather flag as an Integer, and saving 0 turns
        // GameCanvas.weatherEnabled off when Bootstrap runs next.
        assertEquals(new Integer(0), settings[0]);
        assertEquals("e:/other", settings[1]);
        new Bootstrap();
        assertFalse(GameCanvas.weatherEnabled);
    }

    @Test
    public void deleteAllStoresLeavesNone() throws Exception {
        RecordStorage.saveSettings(1, "e:/log");
        RecordStorage.loadMap(1);
        RecordStorage.setDynamicVisibility(3);
        // Settings, the map load and the visibility change leave exactly two record stores.
        assertEquals(2, RecordStore.listRecordStores().length);
        RecordStorage.deleteAllStores();
        // In MIDP, listRecordStores gives null, not an empty array, when no store is left.
        assertNull(RecordStore.listRecordStores());
    }
}

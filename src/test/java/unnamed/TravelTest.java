/*
 * Tests an update-query engine on three fixed rows by reading back each row's second value after a
 * query. It also checks that a failing output stream raises IOException, that malformed queries
 * raise BadQueryException, and that travelling to another map keeps the hero's stats. The tests
 * run under the Phone runner, and Phone.use is called once before any of them. The travel test
 * drives the game's own threads, so it sleeps and polls until the state changes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.velneren.parsing.exceptions.BadQueryException;

@RunWith(Phone.class)
public class TravelTest {

    /**
     * Each row is a first value (1, 2, 3) followed by a second value (5, 13, 7), and rows are
     * split by CRLF.
     */
    private static final String ROWS = "row{1, 5}\r\nrow{2, 13}\r\nrow{3, 7}\r\n";

    @BeforeClass
    public static void startPhone() {
        Phone.use("TravelTest");
    }

    /**
     * The second values of the three rows after the query.
     */
    private static String update(String query) throws Exception {
        byte[] rows = new UpdateQuery(new ByteArrayInputStream(ROWS.getBytes())).executeUpdate(query);
        String[] lines = new String(rows).split("\r\n");
        StringBuffer seconds = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            // Takes the text after the first ", " up to the closing brace, so "row {2, 13}" yields
            // "13".
            seconds.append(lines[i].substring(lines[i].indexOf(", ") + 2, lines[i].length() - 1)).append(' ');
        }
        return seconds.toString().trim();
    }

    @Test
    public void updateWithoutWhereChangesEveryRow() throws Exception {
        assertEquals("0 0 0", update("UPDATE 2 CHANGEVALUE TO 0"));
        // The written rows put a space between "row" and the brace, and each row still ends in
        // CRLF.
        assertEquals("row {1, 0}\r\nrow {2, 0}\r\nrow {3, 0}\r\n",
                new String(new UpdateQuery(new ByteArrayInputStream(ROWS.getBytes())).executeUpdate("UPDATE 2 CHANGEVALUE TO 0")));
    }

    @Test
    public void whereComparesEachWay() throws Exception {
        // The first value is compared with the literal 2. For example, "<" matches only row 1, so
        // that row's 5 becomes 0.
        assertEquals("5 0 7", update("UPDATE 2 WHERE 1 = 2 CHANGEVALUE TO 0"));
        assertEquals("0 13 0", update("UPDATE 2 WHERE 1 != 2 CHANGEVALUE TO 0"));
        assertEquals("0 13 7", update("UPDATE 2 WHERE 1 < 2 CHANGEVALUE TO 0"));
        assertEquals("5 13 0", update("UPDATE 2 WHERE 1 > 2 CHANGEVALUE TO 0"));
        assertEquals("0 0 7", update("UPDATE 2 WHERE 1 <= 2 CHANGEVALUE TO 0"));
        assertEquals("5 0 0", update("UPDATE 2 WHERE 1 >= 2 CHANGEVALUE TO 0"));
    }

    @Test
    public void usingMasksTheComparedValue() throws Exception {
        // 5, 13, 7 masked with 8: AND gives 0, 8, 0; OR gives 13, 13, 15; XOR gives 13, 5, 15.
        assertEquals("5 0 7", update("UPDATE 2 WHERE 2 USING AND 8 = 8 CHANGEVALUE TO 0"));
        // 5|8 and 13|8 both give 13, so rows 1 and 2 change, while 7|8 gives 15 and row 3 stays.
        assertEquals("0 0 7", update("UPDATE 2 WHERE 2 USING OR 8 = 13 CHANGEVALUE TO 0"));
        assertEquals("0 13 7", update("UPDATE 2 WHERE 2 USING XOR 8 = 13 CHANGEVALUE TO 0"));
    }

    @Test
    public void eachUpdateOperator() throws Exception {
        // 5&4, 13&4 and 7&4 each give 4.
        assertEquals("4 4 4", update("UPDATE 2 CHANGEVALUE AND 4"));
        assertEquals("7 15 7", update("UPDATE 2 CHANGEVALUE OR 2"));
        // XOR 1 flips the low bit: 5 becomes 4, 13 becomes 12 and 7 becomes 6.
        assertEquals("4 12 6", update("UPDATE 2 CHANGEVALUE XOR 1"));
        // The results equal the bitwise complement of each value, for example ~5 is -6.
        assertEquals("-6 -14 -8", update("UPDATE 2 CHANGEVALUE NOT 0"));
    }

    @Test
    public void quotedValueKeepsItsComma() throws Exception {
        byte[] rows = new UpdateQuery(new ByteArrayInputStream("row{1, \"a, b\", 5}\r\n".getBytes())).executeUpdate("UPDATE 3 CHANGEVALUE TO 0");
        assertEquals("row {1, \"a, b\", 0}\r\n", new String(rows));
    }

    @Test
    public void failedWriteReachesTheCaller() {
        // Every byte written throws, so writeRows has to pass the IOException up instead of
        // swallowing it.
        OutputStream full = new OutputStream() {
            public void write(int b) throws IOException {
                throw new IOException("full");
            }
        };
        try {
            new RecordWriter(full).writeRows(new String[] { "row" }, new Arguments[] { null });
            fail();
        } catch (IOException expected) {
        }
    }

    @Test
    public void badQueriesAreRefused() throws Exception {
        // These use, in turn, an unknown verb, an unknown update operator, an unknown comparator
        // and an unknown mask operator.
        String[] queries = { "DELETE 2 CHANGEVALUE TO 0", "UPDATE 2 CHANGEVALUE ADD 1", "UPDATE 2 WHERE 1 ~ 2 CHANGEVALUE TO 0",
                "UPDATE 2 WHERE 2 USING NAND 8 = 8 CHANGEVALUE TO 0" };
        for (int i = 0; i < queries.length; i++) {
            try {
                update(queries[i]);
                fail(queries[i]);
            } catch (BadQueryException expected) {
            }
        }
    }

    @Test
    public void travelKeepsTheHerosValues() throws Exception {
        // The sleep gives the game thread time to build the hero before its fields are set.
        Game2.startLevel(1, -1);
        Thread.sleep(300);
        Player hero = Game2.hero;
        hero.level = 2;
        hero.xp = 5;
        hero.hp = 120;
        hero.attackBonus = 3;
        hero.bonusPoints = 4;
        // The last actor in the hero's list is used as the exit.
        TileEntry exit = (TileEntry) hero.actors.elementAt(hero.actors.size() - 1);
        Game2.showTask(exit, hero.mapId);
        MapScreen travel = Game2.mapScreen;
        // Polls for up to 100 × 20 ms, about 2 s, until the map screen shows this exit.
        for (int wait = 0; wait < 100 && travel.entry != exit; wait++) {
            Thread.sleep(20);
        }
        // The second travel target is map 2, which the key presses below select.
        assertEquals(2, travel.targets[1]);
        // Up does nothing here; right picks the second map, 5 travels.
        travel.keyPressed(-1);
        Thread.sleep(300);
        travel.keyPressed(-4);
        Thread.sleep(300);
        travel.keyPressed(53);
        // Travel replaces Game2.hero with a new Player, so the test waits until the reference
        // changes.
        for (int wait = 0; wait < 100 && Game2.hero == hero; wait++) {
            Thread.sleep(20);
        }
        Player arrived = Game2.hero;
        assertEquals(2, arrived.mapId);
        assertEquals(40, arrived.posX);
        assertEquals(2, arrived.level);
        assertEquals(5, arrived.xp);
        assertEquals(120, arrived.hp);
        assertEquals(3, arrived.attackBonus);
        assertEquals(4, arrived.bonusPoints);
        // After travel, the map screen's first image is null.
        assertNull(travel.images[0]);
        assertTrue(arrived.xpPercent > 0);
    }
}

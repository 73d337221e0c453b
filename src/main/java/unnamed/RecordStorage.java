package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.game.TiledLayer;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

import menu.First;

/**
 * The game's data. A file is read from /map/ as shipped, or from the record store of the same
 * name once an UPDATE has changed it. Each map's files sit in a folder named by its number; the
 * settings are a record store of their own.
 */
public final class RecordStorage {

    private static final String SETTINGS = "settings";

    /**
     * The map whose files setDynamicVisibility and setSpeakingType change: the last one loaded.
     */
    private static int currentMap;

    /**
     * Once set it stays true for the rest of the run.
     */
    private static boolean damaged;

    public static TiledLayer loadMap(int map) {
        // This is set before loading, so later updates go to this map's files.
        currentMap = map;
        return MapLoader.load(openLevel(map + "/map"));
    }

    public static Vector loadStatics(int map) {
        return ScriptLoader.load(openLevel(map + "/statics"));
    }

    public static Vector loadEntries(int map) {
        return ItemParser.parse(openLevel(map + "/entries"));
    }

    public static Vector loadDynamics(int map, Vector actors, int width, int height) {
        return DataLoader.load(openLevel(map + "/dynamics"), actors, width, height);
    }

    public static TiledLayer loadObstacles(int map, TiledLayer layer) throws IOException {
        return ObstacleLoader.load(openLevel(map + "/obstacles"), layer);
    }

    /**
     * The drop tables of the monster types among monsters.
     */
    public static DropTable2[] loadDrops(Vector monsters) {
        // There is one type per monster, so duplicates are possible.
        int[] types = new int[monsters.size()];
        for (int i = 0; i < types.length; i++) {
            types[i] = ((Chaser) monsters.elementAt(i)).typeIndex;
        }
        Vector tables = DropTable.load(open("drops"), types);
        DropTable2[] result = new DropTable2[tables.size()];
        tables.copyInto(result);
        return result;
    }

    /**
     * The items whose packed slot and type the store holds, in the items file's order.
     */
    public static Group[] loadItems(Store store) {
        int[] wanted = new int[store.count];
        // Only the first count entries are wanted; the rest of the array is ignored.
        System.arraycopy(store.entries, 0, wanted, 0, store.count);
        Vector items = ObjectLoader.load(open("items"), wanted);
        Group[] result = new Group[items.size()];
        items.copyInto(result);
        return result;
    }

    /**
     * Adds quest file n to the container and raises "New quest!"; after the last file there is
     * nothing to add.
     */
    public static void loadQuests(int n, Container container) {
        // open gives null when neither a stored copy nor a shipped file exists.
        InputStream in = open("quests/" + n);
        if (in != null) {
            LevelLoader.load(in, container);
            if (container.renderer != null) {
                container.renderer.update();
            }
        }
    }

    public static StringTable loadSpeakings(int n) throws IOException {
        // Speaking file n must exist, since in is read at once.
        InputStream in = open("speak/" + n);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int read; (read = in.read()) != -1;) {
            out.write(read);
        }
        in.close();
        return new StringTable(out.toByteArray());
    }

    /**
     * Object n of the current map is hidden from now on: its flags (value 3) get bit 64, and their
     * low six bits are the number events use.
     */
    public static void setDynamicVisibility(int n) {
        // For n = 5, every object whose flags & 63 equal 5 gets flags | 64.
        update(currentMap + "/statics", "UPDATE 3 WHERE 3 USING AND 63 = " + n + " CHANGEVALUE OR 64");
    }

    /**
     * NPC npc of the current map opens dialogue from now on: the low 16 bits of its value 4
     * become dialogue, while its image type in the high bits stays.
     */
    public static void setSpeakingType(int npc, int dialogue) {
        // Order matters: the AND clears the low 16 bits before the OR sets them. For example,
        // 0x30007 with dialogue 12 gives 0x30000, then 0x3000C. dialogue must fit in 16 bits.
        update(currentMap + "/statics", "UPDATE 4 WHERE 3 USING AND 63 = " + npc + " CHANGEVALUE AND -65536");
        // This reads the copy the first update stored, since open prefers it.
        update(currentMap + "/statics", "UPDATE 4 WHERE 3 USING AND 63 = " + npc + " CHANGEVALUE OR " + dialogue);
    }

    /**
     * {weather index, log path}; weather on and "e:/log" until saved.
     */
    public static Object[] loadSettings() {
        try {
            byte[] data = read(SETTINGS);
            if (data != null) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
                // Fields are read in the order saveSettings writes them: the int, then the UTF
                // string.
                return new Object[] { new Integer(in.readInt()), in.readUTF() };
            }
        } catch (IOException e) {
            // A short or garbled record shows the alert, and the defaults below are used.
            reportFailure();
        }
        return new Object[] { new Integer(1), "e:/log" };
    }

    public static void saveSettings(int weather, String logPath) throws IOException, RecordStoreException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The field order must match loadSettings.
        out.writeInt(weather);
        out.writeUTF(logPath);
        write(SETTINGS, bytes.toByteArray());
    }

    public static void deleteAllStores() {
        String[] names = RecordStore.listRecordStores();
        // listRecordStores gives null when there are no stores.
        for (int i = 0; names != null && i < names.length; i++) {
            try {
                // A store that cannot be deleted is logged and the rest are still deleted.
                RecordStore.deleteRecordStore(names[i]);
            } catch (RecordStoreException e) {
                First.logger.logError(e, First.loader);
            }
        }
    }

    /**
     * Shows the damaged-storage alert, which offers to wipe the saves.
     */
    public static void reportFailure() {
        new SettingsScreen();
    }

    /**
     * The stored copy when there is one, else the shipped file.
     */
    private static InputStream open(String name) {
        byte[] stored = read(name);
        // The stored copy wins. getResourceAsStream gives null when the shipped file is missing
        // too.
        return stored != null ? new ByteArrayInputStream(stored) : RecordStorage.class.getResourceAsStream("/map/" + name);
    }

    /**
     * A level's file. When storage is damaged, both answers of the alert end the MIDlet, so the
     * level, loaded off the event thread, waits for that instead of being shown over the alert.
     */
    private static InputStream openLevel(String name) {
        InputStream in = open(name);
        // open runs first, so damaged already reflects this read.
        if (damaged) {
            synchronized (RecordStorage.class) {
                try {
                    // The wait has no time limit; an interrupt only logs and returns the stream.
                    RecordStorage.class.wait();
                } catch (InterruptedException e) {
                    First.logger.logError(e, First.loader);
                }
            }
        }
        return in;
    }

    /**
     * A stored copy that cannot be read is reported as damaged storage, and read as missing.
     */
    private static byte[] read(String name) {
        RecordStore store = null;
        try {
            // A missing store is not created; it means the file was never updated.
            store = RecordStore.openRecordStore(name, false);
            // Record 1 holds the whole file. RMS gives the first record of a store ID 1.
            return store.getRecord(1);
        } catch (RecordStoreNotFoundException e) {
            return null;
        } catch (Exception e) {
            First.logger.logError(e, First.loader);
            damaged = true;
            reportFailure();
            return null;
        } finally {
            // The store is closed on every path, returns included; close accepts null.
            close(store);
        }
    }

    private static void write(String name, byte[] data) throws RecordStoreException {
        RecordStore store = RecordStore.openRecordStore(name, true);
        try {
            // The first write adds record 1 and later writes replace it, so a store holds one
            // record.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
        } finally {
            close(store);
        }
    }

    private static void update(String name, String query) {
        try {
            // This reads the current copy, stored or shipped, applies the query and stores the
            // result. A failure is only logged and the change is lost.
            write(name, new UpdateQuery(open(name)).executeUpdate(query));
        } catch (Exception e) {
            First.logger.logError(e, First.loader);
        }
    }

    private static void close(RecordStore store) {
        try {
            if (store != null) {
                store.closeRecordStore();
            }
        } catch (RecordStoreException e) {
            First.logger.logError(e, First.loader);
        }
    }
}

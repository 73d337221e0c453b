package unnamed;

import java.util.Random;
import java.util.Vector;

/**
 * The drops of one monster type; when such a monster dies each entry is rolled on its own.
 */
public final class DropTable2 {

    public int monsterType;

    /**
     * Entries stay in addEntry order.
     */
    public Vector entries = new Vector();

    /**
     * One generator per table, shared by every roll of its entries.
     */
    public Random random = new Random();

    public DropTable2(int monsterType) {
        this.monsterType = monsterType;
    }

    public final void addEntry(int slot, int type, int chance) {
        entries.addElement(new DropEntry(slot, type, chance));
    }
}

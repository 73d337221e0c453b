package unnamed;

import java.util.Random;
import java.util.Vector;

/**
 * The drops of one monster type, named by total; when such a monster dies each entry is rolled
 * on its own.
 */
public final class DropTable2 {

    public int total;

    public Vector entries = new Vector();

    public Random random = new Random();

    public DropTable2(int total) {
        this.total = total;
    }

    public final void addEntry(int id, int count, int chance) {
        entries.addElement(new DropEntry(id, count, chance));
    }
}

/*
 * Loads groups from RecordStorage, sorts them through Game.typeSlots into one Vector per slot, and
 * lays each slot's groups out row by row in a rows-by-cols grid. releaseBuffers saves every
 * group's equipped flag per slot and drops the buckets and grid. The next build reapplies those
 * flags by position before filling the grid again, so a flag lands on the right group only if
 * groups load in the same order.
 */
package unnamed;

import java.util.Vector;

/**
 * Sorts loaded groups into per-type buckets and a grid of cells, and can keep only their equipped
 * flags between builds.
 */
public final class CellGrid {

    private int[] counts;

    Vector[] buckets;

    private int cols, rows;

    private int cellCount;

    Group[][][] cells;

    public Store store = new Store();

    /**
     * One Flags per type slot, filled by releaseBuffers and cleared by the next build; a non-null
     * element 0 marks that saved flags are waiting.
     */
    private Flags[] flagSets = new Flags[Game.typeSlots.length];

    public CellGrid(int cols, int rows) {
        this.cols = cols;
        this.rows = rows;
        // Capacity of one type's grid; build counts each slot's groups against it.
        this.cellCount = this.cols * this.rows;
    }

    public final void build() {
        this.buckets = new Vector[Game.typeSlots.length];
        for (int i = 0; i < buckets.length; i++) {
            this.buckets[i] = new Vector();
        }

        this.cells = new Group[Game.typeSlots.length][this.rows][this.cols];

        this.counts = new int[Game.typeSlots.length];
        Group[] groups = RecordStorage.loadItems(this.store);

        for (int i = 0; i < groups.length; i++) {
            final Group group = groups[i];
            final int kind = group.getKind();

            // Kinds start at 1, so kind 1 maps through typeSlots[0].
            final int slot = Game.typeSlots[kind - 1];

            if (this.counts[slot] == this.cellCount) {
                break;
            }

            this.counts[slot]++;
            this.buckets[slot].addElement(group);
        }

        // Flags are applied by position: the j-th group loaded into slot i takes the j-th saved
        // flag of that slot, and only true values are copied onto groups.
        if (this.flagSets[0] != null) {
            for (int i = 0; i < this.buckets.length; i++) {
                Vector bucket = this.buckets[i];
                for (int j = 0; j < bucket.size(); j++) {
                    Group group = (Group) bucket.elementAt(j);
                    if (this.flagSets[i].flags[j]) {
                        group.equipped = true;
                    }
                }
                // Clearing each entry makes the restore run once per releaseBuffers call.
                this.flagSets[i] = null;
            }
        }

        for (int i = 0; i < this.counts.length; i++) {
            for (int j = 0; j < this.buckets[i].size(); j++) {
                Group group = (Group) this.buckets[i].elementAt(j);
                // Cells are filled row by row: with cols 4, rows 3, j 9 gives row 2, column 1.
                final int row = j / this.cols;
                final int col = j % this.cols;
                this.cells[i][row][col] = group;
            }
        }
    }

    /**
     * Keeps each group's equipped flag and drops the buckets, counts and cells; build must run again
     * before getCell.
     */
    public final void releaseBuffers() {
        Units.reset();

        for (int i = 0; i < buckets.length; i++) {
            this.flagSets[i] = new Flags();

            for (int j = 0; j < buckets[i].size(); j++) {
                Group group = (Group) buckets[i].elementAt(j);

                Flags fs = this.flagSets[i];

                boolean equipped = group.equipped;

                // Append the flag, growing the array by ten slots when it is full
                while (true) {
                    if (fs.count < fs.size) {
                        fs.flags[fs.count] = equipped;
                        fs.count++;
                        break;
                    }

                    // With size 10 and count 10, the array grows to 20 and keeps the first 10
                    // flags.
                    boolean[] newFlags = new boolean[10 + fs.size];
                    System.arraycopy(fs.flags, 0, newFlags, 0, fs.size);
                    fs.flags = newFlags;
                    fs.size += 10;
                }
            }

            // Each bucket is dropped once its flags are saved.
            this.buckets[i] = null;
        }

        this.buckets = null;
        this.counts = null;
        this.cells = null;
    }

    public final Group getCell(int type, int row, int col) {
        return this.cells[type][col][row];
    }

}

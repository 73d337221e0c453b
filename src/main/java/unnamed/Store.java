package unnamed;

/**
 * A growable list of ints; entries holds count of them, and grows by ten when full.
 */
public final class Store {

    public int[] entries = new int[10];

    public int count;

    public final void add(int value) {
        if (count == entries.length) {
            // Grows by ten rather than doubling: 25 adds copy the array at 10 and again at 20.
            int[] grown = new int[count + 10];
            System.arraycopy(entries, 0, grown, 0, count);
            entries = grown;
        }
        // Only the first count entries hold values; the rest are zero.
        entries[count++] = value;
    }
}

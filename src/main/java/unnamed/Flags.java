/*
 * Boolean array with a fixed size of 10 and a separate counter starting at zero.
 */
package unnamed;

public final class Flags {
    public boolean[] flags;

    public int size;
    public int count = 0;

    private Flags(byte b) {
        size = 10;
        flags = new boolean[size];
    }

    public Flags() {
        this((byte) 0);
    }
}

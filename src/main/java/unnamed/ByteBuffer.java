/*
 * Growable byte array that collects bytes one at a time and decodes them as UTF-8 text. Capacity
 * starts at 10 and grows by 10 whenever it is full.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class ByteBuffer {
    private byte[] buffer;

    private int capacity;

    private int length = 0;

    private ByteBuffer(byte b) {
        capacity = 10;
        buffer = new byte[capacity];
    }

    public ByteBuffer() {
        this((byte) 0);
    }

    public final void append(byte b) {
        while (true) {
            // The loop runs at most twice: with length 10 and capacity 10, one growth step makes
            // capacity 20 and the byte goes to index 10.
            if (length < capacity) {
                buffer[length] = b;
                length++;
                return;
            }

            // full: grow by 10 bytes and retry
            byte[] buffer2 = new byte[capacity + 10];
            System.arraycopy(buffer, 0, buffer2, 0, capacity);
            buffer = buffer2;
            capacity += 10;
        }
    }

    public final String toString() {
        try {
            // Only the filled part is decoded; null is returned if UTF-8 is unsupported.
            byte[] bytes = new byte[length];
            System.arraycopy(buffer, 0, bytes, 0, length);
            return new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
            return null;
        }
    }
}

/*
 * Collects segments in a byte stream as they are added and writes them after a count of 16-bit
 * words.
 */
package ixrara.types;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/** Path of logical segments that addresses a MessageRouter request. */
public class CNPath {
    private final ByteArrayOutputStream segments = new ByteArrayOutputStream();

    /** Add a logical segment: 8-bit, or for a value over 255 16-bit with a pad byte. */
    protected void add(final int type, final int value) {
        if (value > 0xFF) {
            segments.write(type + 1);
            segments.write(0);
            // write keeps only the low byte, so type 0x24 with value 300 gives 0x25, 0, 0x2C,
            // 0x01.
            segments.write(value);
            segments.write(value >> 8);
        } else {
            segments.write(type);
            segments.write(value);
        }
    }

    /** @return size of the path segments in bytes */
    public int getRequestSize() {
        // Excludes the count byte that encode puts first.
        return segments.size();
    }

    public void encode(ByteBuffer buf, StringBuilder log) {
        buf.put((byte) (segments.size() / 2));
        buf.put(segments.toByteArray());
    }
}

/*
 * Checks the bytes that a LogicalAddressPath encodes.
 */
package ixrara.types;

import static org.junit.Assert.assertArrayEquals;

import java.nio.ByteBuffer;
import org.junit.Test;

public class LogicalAddressPathTest {
    private static byte[] encode(CNPath path) {
        // Plus one for the count byte.
        final ByteBuffer buf = ByteBuffer.allocate(1 + path.getRequestSize());
        path.encode(buf, null);
        return buf.array();
    }

    @Test
    public void encodesClassInstanceAttribute() {
        assertArrayEquals(new byte[] {3, 0x20, 1, 0x24, 2, 0x30, 3}, encode(new LogicalAddressPath(1, 2, 3)));
        // Instance 300 exceeds 255, so it takes the 4-byte form 0x25, 0, 0x2C, 1, and the count
        // rises to 4.
        assertArrayEquals(new byte[] {4, 0x20, 1, 0x25, 0, 0x2C, 1, 0x30, 3}, encode(new LogicalAddressPath(1, 300, 3)));
    }
}

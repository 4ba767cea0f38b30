/*
 * Decodes hand-made replies to check which ones throw and what body size is passed on.
 */
package ixrara.protocol;

import static org.junit.Assert.*;

import ixrara.data.CipException;
import ixrara.protocol.SetAttributeSingleProtocol.UnexpectedReplyException;
import ixrara.types.LogicalAddressPath;
import java.nio.ByteBuffer;
import org.junit.Test;

public class SetAttributeSingleProtocolTest {
    /**
     * Stays -1 unless the body's decode is reached.
     */
    private int bodySize = -1;

    private void decode(int... reply) throws Exception {
        ByteBuffer buf = ByteBuffer.allocate(reply.length);
        for (int b : reply) buf.put((byte) b);
        new SetAttributeSingleProtocol(new LogicalAddressPath(1, 1, 1), new ProtocolAdapter() {
            @Override
            public void decode(ByteBuffer buf, int responseSize, StringBuilder log) {
                bodySize = responseSize;
            }
        }).decode(buf.flip(), reply.length, null);
    }

    @Test
    public void status() throws Exception {
        assertThrows(CipException.class, () -> decode(0x90, 0, 0x05, 0));
        // Status 0x06 with one extended word passes: 10 bytes minus 4 header bytes minus 2
        // extended bytes leaves 4 for the body.
        decode(0x90, 0, 0x06, 1, 0, 0, 1, 2, 3, 4);
        assertEquals(4, bodySize);
    }

    @Test
    public void otherServiceCode() {
        // A reply code for another service throws UnexpectedReplyException; isDeviceError is true
        // for status 0x05 and false for 0x06.
        assertTrue(assertThrows(UnexpectedReplyException.class, () -> decode(0x8E, 0, 0x05, 0)).isDeviceError());
        assertFalse(assertThrows(UnexpectedReplyException.class, () -> decode(0x8E, 0, 0x06, 0)).isDeviceError());
    }

    @Test
    public void replyCutShort() {
        // Replies that end inside the header or the extended words must throw a plain Exception,
        // not a subclass.
        assertEquals(Exception.class, assertThrows(Exception.class, () -> decode(0x90, 0, 0)).getClass());
        assertEquals(Exception.class, assertThrows(Exception.class, () -> decode(0x90, 0, 0, 2, 0)).getClass());
    }
}

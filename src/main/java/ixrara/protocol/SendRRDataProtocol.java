/*
 * Carries a body over SendRRData, sizing and skipping the fixed item fields around it.
 */
package ixrara.protocol;

import java.nio.ByteBuffer;

/** SendRRData command data: a null address item and an unconnected data item that carries the body. */
public class SendRRDataProtocol extends ProtocolAdapter {
    private final Protocol body;

    public SendRRDataProtocol(final Protocol body) {
        this.body = body;
    }

    @Override
    public int getRequestSize() {
        // Handle 4, timeout 2, count 2, null item 4, data item type 2 and length 2 bytes.
        return 16 + body.getRequestSize();
    }

    @Override
    public void encode(ByteBuffer buf, StringBuilder log) throws Exception {
        buf.putInt(0); // interface handle
        buf.putShort((short) 0); // timeout
        buf.putShort((short) 2); // item count
        buf.putInt(0); // null address item: type 0, length 0
        buf.putShort((short) 0xB2);
        buf.putShort((short) body.getRequestSize());
        body.encode(buf, log);
    }

    @Override
    public void decode(ByteBuffer buf, int responseSize, StringBuilder log) throws Exception {
        // Skips the handle, timeout, count, null item and data item type, 14 bytes, to reach the
        // data length, which bounds the body.
        buf.position(buf.position() + 14);
        body.decode(buf, buf.getShort() & 0xFFFF, log);
    }
}

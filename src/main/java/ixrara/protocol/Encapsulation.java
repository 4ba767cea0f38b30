/*
 * Wraps a body protocol in the 24-byte header: encode writes the command, the body length and the
 * session before the body, and decode takes the session and status from the reply header before
 * handing the rest to the body.
 */
package ixrara.protocol;

import java.nio.ByteBuffer;

/** EtherNet/IP encapsulation: the 24-byte header, then the command's data. */
public class Encapsulation extends ProtocolAdapter {
    public enum Command {
        RegisterSession(0x65), SendRRData(0x6F);

        private final short code;

        Command(final int code) {
            this.code = (short) code;
        }
    }

    private final Command command;
    private int session;
    private final Protocol body;

    public Encapsulation(final Command command, final int session, final Protocol body) {
        this.command = command;
        this.session = session;
        this.body = body;
    }

    public int getSession() {
        return session;
    }

    @Override
    public int getRequestSize() {
        return 24 + body.getRequestSize();
    }

    @Override
    public void encode(ByteBuffer buf, StringBuilder log) throws Exception {
        buf.putShort(command.code);
        // The length counts only the body, not the header.
        buf.putShort((short) body.getRequestSize());
        buf.putInt(session);
        buf.put(new byte[16]); // status, sender context, options
        body.encode(buf, log);
    }

    @Override
    public int getResponseSize(ByteBuffer buf) {
        // Masked so that lengths over 32767 stay positive.
        return 24 + (buf.getShort(2) & 0xFFFF);
    }

    @Override
    public void decode(ByteBuffer buf, int responseSize, StringBuilder log) throws Exception {
        // Kept from every reply; for RegisterSession, this is how the new handle reaches
        // Connection.
        session = buf.getInt(4);
        if (buf.getInt(8) != 0) {
            throw new Exception(String.format("Encapsulation status 0x%X", buf.getInt(8)));
        }
        // The body starts reading at offset 24 and sees the length without the header.
        body.decode(buf.position(24), responseSize - 24, log);
    }
}

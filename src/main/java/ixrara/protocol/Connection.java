/*
 * The constructor opens the socket and registers a session, so a built Connection is ready;
 * execute then writes one request and blocks until its full reply is read.
 */
package ixrara.protocol;

import java.io.DataInputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** TCP connection to port 44818 of a device, with the session that it registered. */
public class Connection {
    private final Socket socket;
    private final DataInputStream in;
    private final int session;

    /** Connect and register a session (protocol version 1, options 0). */
    public Connection(final String address) throws Exception {
        socket = new Socket(address, 44818);
        in = new DataInputStream(socket.getInputStream());
        final Encapsulation register = new Encapsulation(Encapsulation.Command.RegisterSession, 0, new ProtocolAdapter() {
            @Override
            public int getRequestSize() {
                return 4;
            }

            @Override
            public void encode(ByteBuffer buf, StringBuilder log) {
                // One little-endian int 1 writes bytes 01 00 00 00: version 1, then options 0.
                buf.putInt(1);
            }
        });
        execute(register);
        // Encapsulation.decode stored the handle that the device put in the reply header.
        session = register.getSession();
    }

    public int getSession() {
        return session;
    }

    public void execute(final Protocol protocol) throws Exception {
        final ByteBuffer buf = ByteBuffer.allocate(protocol.getRequestSize()).order(ByteOrder.LITTLE_ENDIAN);
        protocol.encode(buf, null);
        socket.getOutputStream().write(buf.array());
        // Room for the 24-byte header plus the largest length that the 16-bit header field can
        // give.
        final ByteBuffer reply = ByteBuffer.allocate(24 + 0xFFFF).order(ByteOrder.LITTLE_ENDIAN);
        in.readFully(reply.array(), 0, 24);
        // Taken from the header just read, so exactly the rest is read; for example, header length
        // 20 gives 44.
        final int size = protocol.getResponseSize(reply);
        in.readFully(reply.array(), 24, size - 24);
        reply.limit(size);
        protocol.decode(reply, size, null);
    }

    public void close() throws Exception {
        socket.close();
    }
}

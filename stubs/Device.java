// Stand-in for an EtherNet/IP device, not a controller: on 127.0.0.1 port 44818 it serves one connection at a time,
// keeps what Set_Attribute_Single writes under its path and returns it to Get_Attribute_Single.
// Run: java stubs/Device.java
import java.io.*;
import java.net.*;
import java.nio.*;
import java.util.*;

public class Device {
    static final Map<String, byte[]> attributes = new HashMap<>();

    public static void main(String[] args) throws IOException {
        ServerSocket server = new ServerSocket(44818, 50, InetAddress.getLoopbackAddress());
        System.out.println("Listening on 127.0.0.1 port 44818");
        for (int session = 1; ; session++) {
            try (Socket socket = server.accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    ByteBuffer frame = ByteBuffer.allocate(24 + 0xFFFF).order(ByteOrder.LITTLE_ENDIAN);
                    in.readFully(frame.array(), 0, 24);
                    in.readFully(frame.array(), 24, frame.getShort(2) & 0xFFFF);
                    // Other commands are echoed back with the session set, whereas a real device
                    // rejects unsupported ones and sends no reply to UnRegisterSession.
                    if (frame.getShort(0) == 0x6F) {
                        if (frame.getInt(4) != session) {
                            frame.putInt(8, 0x64).putShort(2, (short) 0);
                        } else {
                            sendRRData(frame);
                        }
                    }
                    frame.putInt(4, session);
                    socket.getOutputStream().write(frame.array(), 0, 24 + (frame.getShort(2) & 0xFFFF));
                }
            } catch (IOException e) {
                // the client closed the connection
            }
        }
    }

    /** Replaces the MessageRouter request in the frame by its reply. */
    static void sendRRData(ByteBuffer frame) {
        int service = frame.get(40);
        int end = 42 + 2 * frame.get(41);
        String path = Arrays.toString(Arrays.copyOfRange(frame.array(), 42, end));
        byte[] answer = {};
        int status = 0;
        // Any path and data are stored unchecked, whereas a real device refuses unknown objects.
        if (service == 0x10) {
            attributes.put(path, Arrays.copyOfRange(frame.array(), end, 40 + frame.getShort(38)));
        } else if (service != 0x0E) {
            status = 0x08;
        } else if (attributes.containsKey(path)) {
            answer = attributes.get(path);
        } else {
            status = 0x14;
        }
        frame.position(40).putShort((short) (service | 0x80)).putShort((short) status).put(answer);
        frame.putShort(38, (short) (4 + answer.length)).putShort(2, (short) (20 + answer.length));
    }
}

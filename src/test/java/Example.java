/*
 * Command-line tool that takes an address, a class, an instance and an attribute, plus an optional
 * int that is written before the attribute is read back and printed.
 */
import ixrara.EthernetIPWithODVA;
import ixrara.protocol.ProtocolAdapter;
import ixrara.types.LogicalAddressPath;

import java.nio.ByteBuffer;

public class Example {
    public static void main(String[] args) throws Exception {
        EthernetIPWithODVA plc = new EthernetIPWithODVA(args[0], 0);
        LogicalAddressPath path = new LogicalAddressPath(Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]));
        plc.connect();
        try {
            // A fifth argument means write; the 4-byte request data is that int.
            if (args.length > 4) {
                plc.setAttributeSingle(path, new ProtocolAdapter() {
                    @Override
                    public int getRequestSize() {
                        return 4;
                    }

                    @Override
                    public void encode(ByteBuffer buf, StringBuilder log) {
                        buf.putInt(Integer.parseInt(args[4]));
                    }
                });
            }
            // Sends no request data; decode prints the next 4 reply bytes, read as an int.
            plc.getAttributeSingle(path, new ProtocolAdapter() {
                @Override
                public void decode(ByteBuffer buf, int responseSize, StringBuilder log) {
                    System.out.println(buf.getInt());
                }
            });
        } finally {
            plc.close();
        }
    }
}

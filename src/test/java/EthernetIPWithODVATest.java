/*
 * Runs a local device process once for all tests and checks connecting, a write followed by a read
 * through Example, and the error for an unwritten attribute.
 */
import static org.junit.Assert.*;

import ixrara.EthernetIPWithODVA;
import ixrara.data.CipException;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class EthernetIPWithODVATest {
    private static Process device;

    @BeforeClass
    public static void startDevice() throws Exception {
        device = new ProcessBuilder("java", "stubs/Device.java").start();
        // Blocks until the device prints after binding its port, so the tests never connect too
        // early.
        device.getInputStream().read();
    }

    @AfterClass
    public static void stopDevice() {
        device.destroy();
    }

    private static String example(String args) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out));
        Example.main(("127.0.0.1 " + args).split(" "));
        return out.toString();
    }

    @Test
    public void connect() throws Exception {
        EthernetIPWithODVA plc = new EthernetIPWithODVA("127.0.0.1", 0);
        plc.connect();
        assertNotEquals(0, plc.getConnection().getSession());
        plc.close();
    }

    @Test
    public void writeAndReadBack() throws Exception {
        assertEquals("42\n", example("1 1 3 42"));
        assertEquals("-7\n", example("1 300 3 -7"));
        // Reads without writing; the device keeps attributes across connections, so the 42 from
        // the first call comes back.
        assertEquals("42\n", example("1 1 3"));
    }

    @Test
    public void readNeverWritten() {
        // Attribute 9 was never written, so the device answers with status 0x14.
        assertTrue(assertThrows(CipException.class, () -> example("1 1 9")).getMessage().contains("status 0x14"));
    }
}

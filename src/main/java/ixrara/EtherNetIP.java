/*
 * Holds a device address and, after connect(), the one open Connection to it, which callers reach
 * through getConnection().
 */
package ixrara;

import ixrara.protocol.Connection;

public class EtherNetIP {
    private final String address;
    private final int slot;
    private Connection connection;

    public EtherNetIP(final String address, final int slot) {
        this.address = address;
        this.slot = slot;
    }

    public void connect() throws Exception {
        connection = new Connection(address);
    }

    public Connection getConnection() {
        return connection;
    }

    /**
     * Throws NullPointerException if connect() was never called.
     */
    public void close() throws Exception {
        connection.close();
    }
}

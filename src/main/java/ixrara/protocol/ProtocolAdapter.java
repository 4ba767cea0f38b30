/*
 * Default no-op layer, whose methods anonymous subclasses override one at a time.
 */
package ixrara.protocol;

import java.nio.ByteBuffer;

/** {@link Protocol} without request data that ignores the reply; subclasses supply and take data. */
public class ProtocolAdapter implements Protocol {
    @Override
    public int getRequestSize() {
        return 0;
    }

    @Override
    public void encode(ByteBuffer buf, StringBuilder log) throws Exception {
    }

    /**
     * Returning 0 makes Connection.execute ask for a negative read length, so only a layer that
     * overrides this, like Encapsulation, may be executed.
     */
    @Override
    public int getResponseSize(ByteBuffer buf) {
        return 0;
    }

    @Override
    public void decode(ByteBuffer buf, int responseSize, StringBuilder log) throws Exception {
    }
}

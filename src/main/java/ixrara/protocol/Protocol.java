/*
 * A layer that sizes and writes its request, tells the total reply length from a header, and reads
 * its part of the reply.
 */
package ixrara.protocol;

import java.nio.ByteBuffer;

/** Encodes a request and decodes its reply. */
public interface Protocol {
    int getRequestSize();

    void encode(ByteBuffer buf, StringBuilder log) throws Exception;

    int getResponseSize(ByteBuffer buf);

    void decode(ByteBuffer buf, int responseSize, StringBuilder log) throws Exception;
}

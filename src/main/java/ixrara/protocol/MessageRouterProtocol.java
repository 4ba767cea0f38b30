/*
 * Builds a request from a service code, a path and body data; on the reply it checks the service
 * and status before the body decodes what follows the reply header and extended status.
 */
package ixrara.protocol;

import ixrara.data.CipException;
import ixrara.types.CNPath;
import ixrara.types.CNService;

import java.nio.ByteBuffer;

public class MessageRouterProtocol extends ProtocolAdapter {
    private final CNService service;
    private final CNPath path;
    private final Protocol body;

    public MessageRouterProtocol(final CNService service, final CNPath path, final Protocol body) {
        this.service = service;
        this.path = path;
        this.body = body;
    }

    @Override
    public int getRequestSize() {
        // Service byte, path word-count byte, path segments, then the body.
        return 2 + path.getRequestSize() + body.getRequestSize();
    }

    @Override
    public void encode(ByteBuffer buf, StringBuilder log) throws Exception {
        buf.put(service.code);
        path.encode(buf, log);
        body.encode(buf, log);
    }

    @Override
    public void decode(ByteBuffer buf, int responseSize, StringBuilder log) throws Exception {
        final int serviceCode = buf.get() & 0xFF;
        /*reserved*/ buf.get();
        final int status = buf.get() & 0xFF;
        final int extendedStatusSize = buf.get() & 0xFF;
        // Only the first extended word is kept, and it is read without moving the position.
        final int extendedStatus = extendedStatusSize > 0 ? buf.getShort(buf.position()) & 0xFFFF : 0;
        buf.position(buf.position() + 2*extendedStatusSize);
        // A reply carries the request code with 0x80 set, so 0x0E is answered by 0x8E.
        if (serviceCode != (service.code | 0x80)) {
            throw new Exception("Reply to another service: 0x" + Integer.toHexString(serviceCode));
        }
        if (status != 0) {
            throw new CipException((byte) status, extendedStatus);
        }
        // The reply header is 4 bytes plus two per extended word, so a 10-byte reply with one word
        // leaves 4.
        body.decode(buf, responseSize - 4 - 2*extendedStatusSize, log);
    }
}

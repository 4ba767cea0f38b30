/*
 * Builds a Set Attribute Single MessageRouter request and checks its reply. encode writes the
 * service code, the target path and then the body's request data. decode reads the fixed reply
 * header and the extended status words, and rejects a wrong service code or an error status. Only
 * then does it hand the rest of the buffer to the body. getResponseSize always throws, so decode
 * depends on the responseSize its caller passes in.
 */
package ixrara.protocol;

import ixrara.data.CipException;
import ixrara.types.CNPath;

import java.nio.ByteBuffer;

/**
 * {@link Protocol} for MessageRouter service "Set Attribute Single" (0x10)
 */
public class SetAttributeSingleProtocol extends ProtocolAdapter {
    /** To be used as service code in MR requests */
    public static final byte SERVICE_CODE = 0x10;

    /**
     * Reply code for Set_Attribute_Single (0x90)
     */
    public static final byte REPLY_CODE = (byte) 0x90;
    /**
     * MR status code for a partial transfer, not treated as an error
     */
    private static final int STATUS_PARTIAL_TRANSFER = 0x06;

    private final CNPath path;
    private final Protocol body;

    /**
     * Create {@link Protocol} for MessageRouter service "Set Attribute Single" (0x10)
     * @param path target {@link CNPath}
     * @param body {@link Protocol} that encodes the request data and accepts the response data
     */
    public SetAttributeSingleProtocol(final CNPath path, final Protocol body) {
        this.path = path;
        this.body = body;
    }

    @Override
    public int getRequestSize() {
        // Must match what encode writes; for example, a path reporting 6 bytes and a body
        // reporting 4 give 1 + 1 + 6 + 4 = 12.
        return 1 /*service code*/ + 1 /*path size (2-byte words)*/ + path.getRequestSize() + body.getRequestSize();
    }

    @Override
    public void encode(ByteBuffer buf, StringBuilder log) throws Exception {
        // Service code
        buf.put(SERVICE_CODE);
        // The path comes right after the service code, and the body data follows the path.
        path.encode(buf, log);
        if (log != null) {
            log.append("MR Request\n");
            log.append("USINT service           : Set_Attribute_Single\n");
            log.append("USINT path              : ").append(path).append("\n");
        }
        // The body is encoded after the MR lines are logged, so its own log entries come after
        // them.
        body.encode(buf, log);
    }

    @Override
    public int getResponseSize(ByteBuffer buf) {
        // The reply length cannot be known before decoding, so this always throws and callers must
        // size the reply themselves.
        throw new IllegalStateException("Unknown response size");
    }

    @Override
    public void decode(ByteBuffer buf, int responseSize, StringBuilder log) throws Exception {
        // The fixed header is 4 bytes (reply service, reserved, general status, count of extended
        // status words), and a shorter buffer is rejected before any read.
        if (buf.remaining() < 4) {
            throw new Exception("Set_Attribute_Single reply cut short: " + buf.remaining() + " bytes, at least 4 expected");
        }
        final int serviceCode  = buf.get() & 0xFF;
        /*reserved*/ buf.get();
        // General status
        final int status = buf.get() & 0xFF;
        final int extendedStatusSize = buf.get() & 0xFF;
        // The count is in 16-bit words, so a count of 2 needs 4 more bytes.
        if (buf.remaining() < 2*extendedStatusSize) {
            throw new Exception("Set_Attribute_Single reply cut short: " + extendedStatusSize + " extended status words announced, " + buf.remaining() + " bytes left");
        }
        final int[] extendedStatus = new int[extendedStatusSize];
        for (int i = 0; i < extendedStatus.length; i++) {
            // Masking keeps each word unsigned, in the range 0 to 65535.
            extendedStatus[i] = buf.getShort() & 0xFFFF;
        }
        if (log != null) {
            log.append("MR Response\n");
            log.append("USINT service           : 0x").append(Integer.toHexString(serviceCode)).append("\n");
            log.append("USINT status            : 0x").append(Integer.toHexString(status)).append("\n");
        }
        // Only the first extended status word is passed on, and 0 stands in when there are none.
        final int firstExtendedStatus = extendedStatusSize > 0 ? extendedStatus[0] : 0;
        // REPLY_CODE is a negative byte, so it is masked to 0x90 (144) before being compared with
        // the unsigned service code.
        if (serviceCode != (REPLY_CODE & 0xFF)) {
            throw new UnexpectedReplyException(serviceCode, status, firstExtendedStatus);
        }
        // This runs after the service code check, so a wrong reply is reported as
        // UnexpectedReplyException even when its status is nonzero.
        if (isError(status)) {
            throw new CipException((byte) status, firstExtendedStatus);
        }
        // The body gets the reply length minus the 4-byte header and 2 bytes per extended word;
        // for example, 10 with one extended word leaves 4.
        body.decode(buf, responseSize - 4 - 2*extendedStatusSize, log);
    }

    private static boolean isError(final int status) {
        // Status 0 (success) and 0x06 (partial transfer) both pass, and every other status counts
        // as an error.
        return status != 0 && status != STATUS_PARTIAL_TRANSFER;
    }

    /**
     * Carries the raw header fields of a reply whose service code was not 0x90.
     */
    public static final class UnexpectedReplyException extends Exception {
        private final int serviceCode;
        private final int status;
        private final int extendedStatus;

        UnexpectedReplyException(int serviceCode, int status, int extendedStatus) {
            super(String.format("Expected Set_Attribute_Single reply (0x%02X), got service code 0x%02X with status 0x%02X", REPLY_CODE & 0xFF, serviceCode, status));
            this.serviceCode = serviceCode;
            this.status = status;
            this.extendedStatus = extendedStatus;
        }

        public int getServiceCode() {
            return serviceCode;
        }

        public int getStatus() {
            return status;
        }

        public int getExtendedStatus() {
            return extendedStatus;
        }

        /**
         * Applies the same error rule as decode to this reply's status.
         */
        public boolean isDeviceError() {
            return SetAttributeSingleProtocol.isError(status);
        }
    }
}

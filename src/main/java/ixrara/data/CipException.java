/*
 * Reply failure whose message shows the status as two hex digits and the extended status as four.
 */
package ixrara.data;

/** Error status of a MessageRouter reply. */
public class CipException extends Exception {
    public CipException(final byte status, final int extendedStatus) {
        super(String.format("CIP error status 0x%02X, extended status 0x%04X", status, extendedStatus));
    }
}

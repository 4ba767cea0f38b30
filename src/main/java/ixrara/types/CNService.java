/*
 * Request service codes, each kept as the byte written first in a MessageRouter request.
 */
package ixrara.types;

public enum CNService {
    Get_Attribute_Single(0x0E);

    public final byte code;

    CNService(final int code) {
        this.code = (byte) code;
    }
}

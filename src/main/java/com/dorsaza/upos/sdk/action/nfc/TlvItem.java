/*
 * Holds one parsed item and re-encodes it with the shortest length form, so an item parsed with
 * length bytes 81 05 comes back from toBytes with 05.
 */
package com.dorsaza.upos.sdk.action.nfc;

import com.dorsaza.upos.sdk.utils.common.ByteUtils;

/**
 * One BER-TLV item: its tag as upper-case hex and its value.
 */
public class TlvItem {
    private final String tag;
    private final byte[] value;

    private TlvItem(String tag, byte[] value) {
        this.tag = tag;
        this.value = value;
    }

    public static TlvItem create(String tag, byte[] value) {
        // Upper-casing here keeps getTag uniform whatever case the caller passes; a null tag
        // throws NullPointerException.
        return new TlvItem(tag.toUpperCase(), value);
    }

    public String getTag() {
        return tag;
    }

    public byte[] getValue() {
        // Returns the stored array itself, so changes made through it alter the item.
        return value;
    }

    public String getHexValue() {
        return ByteUtils.byteArray2HexString(value);
    }

    /**
     * Tag, length (one byte below 0x80, else 0x81 or 0x82 and the length) and value.
     */
    public byte[] toBytes() {
        int len = value.length;
        // Example: len 5 gives 05, 200 gives 81 C8, and 300 gives 82 01 2C.
        byte[] length = len < 0x80 ? new byte[]{(byte) len}
                : len <= 0xFF ? new byte[]{(byte) 0x81, (byte) len}
                : new byte[]{(byte) 0x82, (byte) (len >> 8), (byte) len};
        return ByteUtils.merage(ByteUtils.merage(ByteUtils.hexString2ByteArray(tag), length), value);
    }
}

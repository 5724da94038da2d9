/*
 * Stateless byte-array helpers for hex and ASCII text, joining and slicing; hex2Str builds on
 * byteArray2HexString, and CryptoUtils builds its key with merage and subBytes.
 */
package com.dorsaza.upos.sdk.utils.common;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Byte array helpers: hex text, ASCII text, concatenation and slices.
 */
public class ByteUtils {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * "9F01" gives {0x9F, 0x01}; an odd length is padded with a leading 0. Null gives null.
     */
    public static byte[] hexString2ByteArray(String hex) {
        if (hex == null) {
            return null;
        }
        if (hex.length() % 2 != 0) {
            hex = "0" + hex;
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // A non-hex pair throws NumberFormatException; pairs 80 to FF wrap to negative bytes
            // through the cast.
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    /**
     * Upper-case hex text of the bytes; null gives "".
     */
    public static String byteArray2HexString(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // The mask drops the sign bits of a negative byte: 0x9F is -97, -97 >> 4 is -7, and -7
            // & 0x0F is 9, giving '9'.
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * The bytes read as ASCII text; null gives "".
     */
    public static String ascii2Str(byte[] data) {
        return data == null ? "" : new String(data, StandardCharsets.US_ASCII);
    }

    /**
     * Hex text of the bytes, two digits a byte separated by spaces.
     */
    public static String hex2Str(byte[] data) {
        String hex = byteArray2HexString(data);
        StringBuilder sb = new StringBuilder();
        // Steps over digit pairs, so {0x9F, 0x01} gives "9F 01" and a null or empty array gives
        // "".
        for (int i = 0; i < hex.length(); i += 2) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(hex, i, i + 2);
        }
        return sb.toString();
    }

    /**
     * a followed by b; a null side counts as empty.
     */
    public static byte[] merage(byte[] a, byte[] b) {
        a = a == null ? new byte[0] : a;
        b = b == null ? new byte[0] : b;
        // The zero-filled tail of the copy then receives b; two nulls give an empty array.
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    /**
     * length bytes of data from offset.
     */
    public static byte[] subBytes(byte[] data, int offset, int length) {
        // Zero-pads when offset + length runs past the end; throws on a negative length, an offset
        // outside the array or null data.
        return Arrays.copyOfRange(data, offset, offset + length);
    }
}

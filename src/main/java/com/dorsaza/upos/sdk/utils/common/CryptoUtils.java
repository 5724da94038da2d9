/*
 * Two-key 3DES encryption over the standard JCE DESede cipher; a fresh Cipher per call means calls
 * share no state.
 */
package com.dorsaza.upos.sdk.utils.common;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The terminal/card 3DES.
 */
public class CryptoUtils {
    /**
     * 3DES (DESede, ECB, no padding) of data, a multiple of 8 bytes, under a 16-byte key K1K2,
     * used as K1K2K1.
     */
    public static byte[] encrypt(byte[] data, byte[] key) throws GeneralSecurityException {
        byte[] key24 = ByteUtils.merage(key, ByteUtils.subBytes(key, 0, 8));
        Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key24, "DESede"));
        // With no padding added, data that is not a multiple of 8 bytes makes doFinal throw
        // IllegalBlockSizeException.
        return cipher.doFinal(data);
    }
}

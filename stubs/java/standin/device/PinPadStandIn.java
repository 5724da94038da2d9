/*
 * Stand-in for the POS device service's PIN pad (not available here); see DeviceServiceStandIn.
 * It keeps the keys written to it and does 3DES, MAC, PIN blocks and RSA with javax.crypto; the
 * PIN is what the example types.
 */
package standin.device;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.dorsaza.upos.sdk.utils.common.ByteUtils;
import com.dorsaza.upos.uapi.device.pinpad.KsnParam;
import com.dorsaza.upos.uapi.device.pinpad.OnPinInputListener;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The PIN pad's keys live only in this object's maps and all cryptography runs through
 * javax.crypto in this process; the cardholder's PIN is read from typedPin rather than from keys
 * pressed on a pad, and while typedPin is null an entry ends only on its timeout or on stopInput.
 * init ignores its type and always answers 0.
 */
public class PinPadStandIn extends com.dorsaza.upos.uapi.device.pinpad.PinPad.Stub {
    public static final int ERR_NO_KEY = -7003;
    public static final int ERR_PIN_LENGTH = -7002;
    public static final int ERR_TIMEOUT = -7015;

    final DeviceServiceStandIn device;
    /** Set by the example: the PIN the cardholder types; null: nobody types, the entry waits. */
    public volatile String typedPin;
    /** The KSN (10 bytes) of each DUKPT key by key index, as the example injects them. */
    public final Map<Integer, byte[]> ksn = new HashMap<>();
    private final Map<Integer, byte[]> mainKeys = new HashMap<>();
    private final Map<Integer, byte[]> workKeys = new HashMap<>();
    private final Map<Integer, byte[]> plainKeys = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPinInputListener pending;
    private Runnable timeout;
    private KeyPair deviceKey;
    private byte[] masterKey;
    private Bundle info = new Bundle();

    PinPadStandIn(DeviceServiceStandIn device) {
        this.device = device;
    }

    /** 3DES ECB (8-, 16- or 24-byte key), data zero-padded to whole blocks. */
    static byte[] des(byte[] key, boolean encrypt, byte[] data) {
        byte[] tripleKey = new byte[24];
        for (int i = 0; i < 24; i++) {
            tripleKey[i] = key[key.length == 16 && i >= 16 ? i - 16 : i % key.length];
        }
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(tripleKey, "DESede"));
            return cipher.doFinal(Arrays.copyOf(data, (data.length + 7) / 8 * 8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] checkValue(byte[] key) {
        return Arrays.copyOf(des(key, true, new byte[8]), 4);
    }

    @Override
    public int init(int type) {
        return 0;
    }

    @Override
    public synchronized int writeMainKey(int index, byte[] key) {
        mainKeys.put(index, key);
        return 0;
    }

    @Override
    public synchronized int writeWorkKey(int mainKeyIndex, int workKeyIndex, byte[] cipherKey) {
        byte[] mainKey = mainKeys.get(mainKeyIndex);
        if (mainKey == null) {
            return ERR_NO_KEY;
        }
        workKeys.put(workKeyIndex, des(mainKey, false, cipherKey));
        return 0;
    }

    @Override
    public synchronized int writePlainDesKey(int index, byte[] key) {
        plainKeys.put(index, key);
        return 0;
    }

    @Override
    public byte[] getRandom() {
        byte[] random = new byte[8];
        new SecureRandom().nextBytes(random);
        return random;
    }

    @Override
    public synchronized boolean format() {
        mainKeys.clear();
        workKeys.clear();
        plainKeys.clear();
        masterKey = null;
        return true;
    }

    @Override
    public synchronized byte[] calcWorkKeyCheckValue(int workKeyIndex) {
        byte[] key = workKeys.get(workKeyIndex);
        return key == null ? null : checkValue(key);
    }

    /** 3DES CBC-MAC with a zero IV. */
    @Override
    public synchronized byte[] calcMac(int workKeyIndex, byte[] data) {
        byte[] key = workKeys.get(workKeyIndex);
        if (key == null) {
            return null;
        }
        byte[] mac = new byte[8];
        byte[] padded = Arrays.copyOf(data, (data.length + 7) / 8 * 8);
        for (int i = 0; i < padded.length; i += 8) {
            for (int j = 0; j < 8; j++) {
                mac[j] ^= padded[i + j];
            }
            mac = des(key, true, mac);
        }
        return mac;
    }

    @Override
    public synchronized byte[] desByWorkKey(int workKeyIndex, byte[] data) {
        byte[] key = workKeys.get(workKeyIndex);
        return key == null ? null : des(key, true, data);
    }

    @Override
    public synchronized byte[] desByMainKey(int mainKeyIndex, boolean encrypt, byte[] data) {
        byte[] key = mainKeys.get(mainKeyIndex);
        return key == null ? null : des(key, encrypt, data);
    }

    @Override
    public byte[] desByPlainKey(byte[] key, boolean encrypt, byte[] data) {
        return des(key, encrypt, data);
    }

    /** Waits for typing that never comes: stopInput ends it, or the timeout. */
    private synchronized void waitForInput(final OnPinInputListener listener, int timeoutMillis) {
        pending = listener;
        timeout = () -> {
            synchronized (this) {
                pending = null;
            }
            try {
                listener.onPinResult(ERR_TIMEOUT, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        };
        handler.postDelayed(timeout, timeoutMillis);
    }

    @Override
    public void getPin(int workKeyIndex, String pan, int minLen, int maxLen, int timeout, OnPinInputListener listener)
            throws RemoteException {
        byte[] key;
        synchronized (this) {
            key = workKeys.get(workKeyIndex);
        }
        String pin = typedPin;
        if (key == null) {
            listener.onPinResult(ERR_NO_KEY, null);
        } else if (pin == null) {
            waitForInput(listener, timeout);
        } else {
            for (int i = 0; i < pin.length(); i++) {
                listener.onInputKey((byte) '*');
            }
            if (pin.length() < minLen || pin.length() > maxLen) {
                listener.onPinResult(ERR_PIN_LENGTH, null);
                return;
            }
            // ISO 9564 format 0: 0, length, PIN, F padding XOR 0000 and the PAN's 12 digits before the check digit.
            byte[] block = ByteUtils.hexString2ByteArray(("0" + pin.length() + pin + "FFFFFFFFFFFFFF").substring(0, 16));
            byte[] panField = ByteUtils.hexString2ByteArray("0000" + pan.substring(pan.length() - 13, pan.length() - 1));
            for (int i = 0; i < 8; i++) {
                block[i] ^= panField[i];
            }
            listener.onPinResult(0, des(key, true, block));
        }
    }

    @Override
    public void getText(int mode, OnPinInputListener listener) throws RemoteException {
        String pin = typedPin;
        if (pin == null) {
            waitForInput(listener, 60000);
            return;
        }
        for (int i = 0; i < pin.length(); i++) {
            listener.onInputKey((byte) (mode == 0 ? pin.charAt(i) : '*'));
        }
        listener.onPinResult(0, pin.getBytes());
    }

    @Override
    public synchronized boolean stopInput() {
        if (pending == null) {
            return false;
        }
        handler.removeCallbacks(timeout);
        pending = null;
        return true;
    }

    /**
     * Writes the text to standard output and ignores delay, where a device PIN pad shows it on its
     * own screen.
     */
    @Override
    public void dispText(String text, int delay) {
        System.out.println("  [pinpad screen] " + text);
    }

    /**
     * Only writes a line to standard output; the delay is ignored.
     */
    @Override
    public void clearScreen(int delay) {
        System.out.println("  [pinpad screen] cleared");
    }

    @Override
    public synchronized Bundle getKsn() {
        Bundle bundle = new Bundle();
        for (Map.Entry<Integer, byte[]> entry : ksn.entrySet()) {
            bundle.putString(entry.getKey().toString(), ByteUtils.byteArray2HexString(entry.getValue()));
        }
        return bundle;
    }

    /** Adds one to the KSN's 21-bit transaction counter; false for an unknown key or a full counter. */
    @Override
    public synchronized boolean increaseKsn(KsnParam param) {
        byte[] keyKsn = ksn.get(param.getKeyIndex());
        if (keyKsn == null) {
            return false;
        }
        int counter = ((keyKsn[7] & 0x1F) << 16 | (keyKsn[8] & 0xFF) << 8 | keyKsn[9] & 0xFF) + 1;
        if (counter > 0x1FFFFF) {
            return false;
        }
        keyKsn[7] = (byte) (keyKsn[7] & 0xE0 | counter >> 16);
        keyKsn[8] = (byte) (counter >> 8);
        keyKsn[9] = (byte) counter;
        return true;
    }

    /** Under the plain key diversified by ktsn: 3DES(D) || 3DES(not D), D its first 8 bytes. */
    @Override
    public synchronized String diversifiedData(boolean encrypt, int keyIndex, String data, String ktsn) {
        byte[] key = plainKeys.get(keyIndex);
        if (key == null) {
            return null;
        }
        byte[] d = Arrays.copyOf(ByteUtils.hexString2ByteArray(ktsn), 8);
        byte[] notD = new byte[8];
        for (int i = 0; i < 8; i++) {
            notD[i] = (byte) ~d[i];
        }
        byte[] sessionKey = ByteUtils.merage(des(key, true, d), des(key, true, notD));
        return ByteUtils.byteArray2HexString(des(sessionKey, encrypt, ByteUtils.hexString2ByteArray(data)));
    }

    @Override
    public synchronized byte[] getTidSnEncryptInfo(String data, int mainKeyIndex) {
        byte[] key = mainKeys.get(mainKeyIndex);
        String plain = info.getString("tid", "") + info.getString("sn", "") + data;
        return key == null ? null : des(key, true, plain.getBytes());
    }

    @Override
    public synchronized int generateDeviceKey() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            deviceKey = generator.generateKeyPair();
            return 0;
        } catch (GeneralSecurityException e) {
            return -1;
        }
    }

    /** The device key's RSA public key: modulus and exponent in hex. */
    @Override
    public synchronized Bundle getPosPublicKey() {
        Bundle bundle = new Bundle();
        if (deviceKey != null) {
            RSAPublicKey key = (RSAPublicKey) deviceKey.getPublic();
            bundle.putString("modulus", key.getModulus().toString(16));
            bundle.putString("exponent", key.getPublicExponent().toString(16));
        }
        return bundle;
    }

    /** vector: the master key encrypted (RSA, PKCS#1) under the device key's public key. */
    @Override
    public synchronized int setMasterKey(byte[] vector) {
        if (deviceKey == null) {
            return -1;
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, deviceKey.getPrivate());
            masterKey = cipher.doFinal(vector);
            return 0;
        } catch (GeneralSecurityException e) {
            return -1;
        }
    }

    /** The master key's check value, once setMasterKey installed one. */
    @Override
    public synchronized Bundle getDeviceKey() {
        Bundle bundle = new Bundle();
        if (masterKey != null) {
            bundle.putString("kcv", ByteUtils.byteArray2HexString(checkValue(masterKey)));
        }
        return bundle;
    }

    @Override
    public synchronized int setPinpadInfo(Bundle info) {
        this.info = info;
        return 0;
    }
}

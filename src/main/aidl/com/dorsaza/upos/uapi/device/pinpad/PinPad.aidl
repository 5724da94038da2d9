package com.dorsaza.upos.uapi.device.pinpad;

import android.os.Bundle;
import com.dorsaza.upos.uapi.device.pinpad.KsnParam;
import com.dorsaza.upos.uapi.device.pinpad.OnPinInputListener;

/**
 * The device's PIN pad: keeps main keys, work keys (sent encrypted under a main key) and plain
 * DES keys; does 3DES, MAC and PIN entry with them. A byte[] answer is null when the key is
 * missing.
 */
interface PinPad {
    int init(int type);
    int writeMainKey(int index, in byte[] key);
    int writeWorkKey(int mainKeyIndex, int workKeyIndex, in byte[] cipherKey);
    int writePlainDesKey(int index, in byte[] key);
    byte[] getRandom();
    boolean format();
    byte[] calcWorkKeyCheckValue(int workKeyIndex);
    byte[] calcMac(int workKeyIndex, in byte[] data);
    byte[] desByWorkKey(int workKeyIndex, in byte[] data);
    byte[] desByMainKey(int mainKeyIndex, boolean encrypt, in byte[] data);
    byte[] desByPlainKey(in byte[] key, boolean encrypt, in byte[] data);
    /** PIN entry: a key press per digit, then the ISO 9564 format 0 PIN block under the work key. */
    void getPin(int workKeyIndex, String pan, int minLen, int maxLen, int timeout, OnPinInputListener listener);
    /** Plain (offline) PIN entry; mode 0 shows the digits, 1 masks them. */
    void getText(int mode, OnPinInputListener listener);
    boolean stopInput();
    void dispText(String text, int delay);
    void clearScreen(int delay);
    /** The KSN of each DUKPT key, hex, under its key index. */
    Bundle getKsn();
    boolean increaseKsn(in KsnParam param);
    String diversifiedData(boolean encrypt, int keyIndex, String data, String ktsn);
    byte[] getTidSnEncryptInfo(String data, int mainKeyIndex);
    int generateDeviceKey();
    Bundle getDeviceKey();
    Bundle getPosPublicKey();
    int setMasterKey(in byte[] vector);
    int setPinpadInfo(in Bundle info);
}

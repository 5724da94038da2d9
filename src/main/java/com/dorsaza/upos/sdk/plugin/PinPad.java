/*
 * Exposes the device PIN pad as a plugin instance by forwarding each call to a PinPadManager.
 * initPinPad must run first, because it creates the manager that every other method uses. Online
 * and offline PIN entry are asynchronous: a single PinPadListener is registered against the
 * caller's callback, and while it exists any new input request is refused with 1. cancelInput
 * stops input, reports the outcome on that listener's callback, and frees the slot. Key writing,
 * DES, MAC, KSN and device-key methods return the manager's result unchanged and let its
 * exceptions propagate.
 */
package com.dorsaza.upos.sdk.plugin;

import android.os.Bundle;
import android.util.Log;

import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.hermes.CallbackContext;
import com.dorsaza.upos.sdk.hermes.PluginInstance;
import com.dorsaza.upos.sdk.pinpad.DesEntity;
import com.dorsaza.upos.sdk.pinpad.DesKeyEntity;
import com.dorsaza.upos.sdk.pinpad.InputModeEnum;
import com.dorsaza.upos.sdk.pinpad.MacEntity;
import com.dorsaza.upos.sdk.pinpad.MainKeyEntity;
import com.dorsaza.upos.sdk.pinpad.PinEntity;
import com.dorsaza.upos.sdk.pinpad.PinPadManager;
import com.dorsaza.upos.sdk.pinpad.PinPadTypeEnum;
import com.dorsaza.upos.sdk.pinpad.WorkKeyEntity;
import com.dorsaza.upos.uapi.device.pinpad.KsnParam;

import java.util.Map;

public class PinPad extends PluginInstance {

    private static final String TAG = "Pinpad";


    /**
     * The one PIN-entry listener in flight; null means no input is pending. Both input methods
     * test it before starting, and cancelInput unregisters it and sets it back to null.
     */
    PinPadListener listener = null;
    /**
     * Assigned only in initPinPad, so calling any other method before initPinPad dereferences null
     * and throws NullPointerException.
     */
    private PinPadManager pinPadManager;

    /**
     * Each call replaces the manager with a new one; callback is not used, and the return value is
     * the code from initPedModule for the chosen pin pad type.
     */
    public int initPinPad(PinPadTypeEnum pinPadType, CallbackContext callback) throws
            SdkException, CallServiceException {
        pinPadManager = new PinPadManager();
        return pinPadManager.initPedModule(pinPadType);
    }

    public void release() {

    }

    /**
     * The listener is registered against cb before getPin starts, so results it delivers can find
     * their callback. Returns 0 when entry starts, or 1 when another input still holds the
     * listener; in that case nothing is sent to cb.
     */
    public int inputOnlinePin(WorkKeyEntity workKey, PinEntity pinEntity, CallbackContext cb) throws
            SdkException, CallServiceException {
        if (listener == null) {
            listener = new PinPadListener(this);
            registerListener(listener, cb);
            pinPadManager.getPin(workKey, pinEntity, listener);
            return 0;
        }
        Log.w(TAG, "inputOnlinePin: listener already exist");
        return 1;
    }

    /**
     * The returned flag is stopInput's result even when no listener is registered. With a
     * listener, its callback gets code 3 "Canceled" on success or 1 on failure, and the listener
     * is then released either way so a new input can start.
     */
    public boolean cancelInput() throws SdkException, CallServiceException {
        boolean canceled = pinPadManager.stopInput();
        if (listener != null) {
            CallbackContext cb = getListenerCallback(listener);
            if (canceled) {
                sendResult(cb, 3, "Canceled");
            } else {
                sendResult(cb, 1, "cancel input failed");
            }
            unregisterListener(listener);
            listener = null;
        } else {
            Log.w(TAG, "inputOnlinePin: listener already exist");
        }
        return canceled;
    }

    public int writeMainKey(MainKeyEntity mainKeyEntity, boolean ifHexInput) throws SdkException,
            CallServiceException {
        return pinPadManager.writeMKey(mainKeyEntity, ifHexInput);
    }

    public int writePlainDesKey(DesKeyEntity desKeyEntity) throws SdkException,
            CallServiceException {
        return pinPadManager.writePlainDesKey(desKeyEntity);
    }

    /**
     * Same as writeMainKey, but the caller chooses the key index passed to writeMKey.
     */
    public int writeMainKeyAtIndex(MainKeyEntity mainKeyEntity, int index, boolean ifHexInput) throws SdkException,
            CallServiceException {
        return pinPadManager.writeMKey(mainKeyEntity, index, ifHexInput);
    }

    public int writeWorkKey(WorkKeyEntity workKeyEntity) throws SdkException,
            CallServiceException {
        return pinPadManager.writeWkey(workKeyEntity);
    }

    public byte[] getRandom() throws SdkException, CallServiceException {
        return pinPadManager.getRandom();
    }

    public boolean format() throws SdkException, CallServiceException {
        return pinPadManager.format();
    }

    /**
     * Follows the same single-listener rule as inputOnlinePin, but reads input through getText in
     * the given mode; returns 0 when started, 1 when busy.
     */
    public int inputOfflinePin(InputModeEnum inputModeEnum, CallbackContext cb) throws
            SdkException, CallServiceException {
        if (listener == null) {
            listener = new PinPadListener(this);
            registerListener(listener, cb);
            pinPadManager.getText(listener, inputModeEnum);
            return 0;
        }
        Log.w(TAG, "inputOfflinePin: listener already exist");
        return 1;
    }

    public void displayText(String text, int delay) throws
            SdkException, CallServiceException {
        pinPadManager.ppDispText(text, delay);
    }

    public void clearScreen(int delay) throws SdkException, CallServiceException {
        pinPadManager.ppScrClr(delay);
    }

    public byte[] calcWorkKeyCheckValue(WorkKeyEntity workKeyEntity) throws
            SdkException, CallServiceException {
        return pinPadManager.calcWKeyCheckValue(workKeyEntity);
    }

    public int calculateMac(WorkKeyEntity workKeyEntity, MacEntity macEntity) throws
            SdkException, CallServiceException {
        return pinPadManager.calMac(workKeyEntity, macEntity);
    }

    public int desEncrypt(WorkKeyEntity workKeyEntity, DesEntity desEntity) throws
            SdkException, CallServiceException {
        return pinPadManager.desEncrypt(workKeyEntity, desEntity);
    }

    public int desEncryptByPlainKey(DesKeyEntity desKeyEntity, DesEntity desEntity,
                                    boolean ifHexInput)
            throws SdkException, CallServiceException {
        return pinPadManager.desEncryptByPlainKey(desKeyEntity, desEntity, ifHexInput);
    }

    public int desEncryptByTmsKey(MainKeyEntity mainKeyEntity, DesEntity desEntity) throws
            SdkException, CallServiceException {
        return pinPadManager.desEncryptByTmsKey(mainKeyEntity, desEntity);
    }

    public int desDecryptByPlainKey(DesKeyEntity desKeyEntity, DesEntity desEntity, boolean
            ifHexInput) throws SdkException, CallServiceException {
        return pinPadManager.desDecryptByPlainKey(desKeyEntity, desEntity, ifHexInput);
    }

    public int desDecryptByTmsKey(MainKeyEntity mainKeyEntity, DesEntity desEntity) throws
            SdkException, CallServiceException {
        return pinPadManager.desDecryptByTmsKey(mainKeyEntity, desEntity);
    }

    public Map getKsn() throws SdkException, CallServiceException {
        return pinPadManager.getKSN();
    }

    /**
     * The manager's success flag is logged and then returned as is.
     */
    public boolean increaseKsn(KsnParam ksn) throws SdkException, CallServiceException {
        boolean res = pinPadManager.increaseKSN(ksn);
        Log.d(TAG, "increaseKSN result:" + res);
        return res;
    }

    /**
     * type, data and dataktsn go to the manager unchanged, and the resulting string is logged
     * before it is returned.
     */
    public String encryptDiversified(int type, String data, String dataktsn) throws SdkException, CallServiceException {
        String encrypt = pinPadManager.getDiversifiedEncryptData(type, data, dataktsn);
        Log.d(TAG, "getDiversifiedEncryptData result:" + encrypt);
        return encrypt;
    }

    public String decryptDiversified(int type, String data, String dataktsn) throws SdkException, CallServiceException {
        String decrypt = pinPadManager.getDiversifiedDecryptData(type, data, dataktsn);
        Log.d(TAG, "getDiversifiedEncryptData result:" + decrypt);
        return decrypt;
    }

    public byte[] getTidSnEncryptInfo(String data, int type) throws SdkException, CallServiceException {
        byte[] encryptInfo = pinPadManager.getTidSNEncryptInfo(data, type);
        Log.d(TAG, "getDiversifiedEncryptData result:" + encryptInfo);
        return encryptInfo;
    }


    /**
     * Like the methods below, this passes straight through to the manager, so SdkException or
     * CallServiceException reaches the caller.
     */
    public int generateDeviceKey() throws SdkException, CallServiceException {
       return pinPadManager.generateDeviceKey();
    }

    public Bundle getDeviceKey() throws SdkException, CallServiceException {
       return pinPadManager.getDeviceKey();
    }

    public Bundle getPosPublicKey() throws SdkException, CallServiceException {
       return pinPadManager.getPosPublicKey();
    }

    public int setMasterKey(byte[] vector) throws SdkException, CallServiceException {
        return pinPadManager.setMasterKey(vector);
    }

    public int setPinpadInfo(Bundle pinpadKey) throws SdkException, CallServiceException {
        return pinPadManager.setPinpadInfo(pinpadKey);
    }
}

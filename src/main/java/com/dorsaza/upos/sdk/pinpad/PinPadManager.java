/*
 * Each public method is a thin device operation run through call, so the login check, the PinPad
 * lookup and the exception mapping live in one place. On this side keys and data are hex strings,
 * and ByteUtils turns them into bytes for the device. MAC and DES results come back as bytes and
 * are written into the caller's entity as hex. PIN and text entry are asynchronous: the method
 * returns at once, and the caller's OnInputPinListener, wrapped in a binder stub, later gets each
 * key and then the result.
 */
package com.dorsaza.upos.sdk.pinpad;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.SdkService;
import com.dorsaza.upos.sdk.action.base.DeviceEngineHolder;
import com.dorsaza.upos.sdk.action.base.MainActionStatus;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.utils.common.ByteUtils;
import com.dorsaza.upos.uapi.device.pinpad.KsnParam;
import com.dorsaza.upos.uapi.device.pinpad.OnPinInputListener;
import com.dorsaza.upos.uapi.device.pinpad.PinPad;

import java.util.HashMap;
import java.util.Map;

/**
 * The device's PIN pad. Every call needs a main action whose status is LOGINED, else SdkException;
 * a failed call to the device service throws CallServiceException. Calls that answer through an
 * entity return 0, or ERR_NO_KEY when the PIN pad lacks the key.
 */
public class PinPadManager implements SdkService {
	private static final String logTag = "PinPadManager";
	/**
	 * Returned by calMac and the DES methods when the device answers null instead of result bytes;
	 * the entity is then left unchanged.
	 */
	public static final int ERR_NO_KEY = -1;

	/**
	 * One device operation on a PinPad; T is boxed, so void operations return null and int or
	 * boolean results unbox at the public method.
	 */
	private interface DeviceCall<T> {
		T run(PinPad pinPad) throws RemoteException;
	}

	/**
	 * The login check runs before any lookup, so a call before login never reaches the device
	 * service; the PinPad is fetched anew on each call, not cached.
	 */
	private <T> T call(DeviceCall<T> deviceCall) throws SdkException, CallServiceException {
		if (DeviceEngineHolder.getMainAction() == null
				|| DeviceEngineHolder.getMainAction().getStatus() != MainActionStatus.LOGINED) {
			Log.e(logTag, "main action is " + DeviceEngineHolder.getMainAction() + " in PinPadManager");
			throw new SdkException();
		}
		try {
			return deviceCall.run(DeviceEngineHolder.getInstance().getDeviceServiceEngine().getPinPad());
		} catch (RemoteException e) {
			throw new CallServiceException();
		}
	}

	/**
	 * ifHexInput true parses keyData as hex, so "0123" becomes two bytes; false sends the string's
	 * encoded characters, so the same "0123" becomes four bytes.
	 */
	private static byte[] keyBytes(String keyData, boolean ifHexInput) {
		return ifHexInput ? ByteUtils.hexString2ByteArray(keyData) : keyData.getBytes();
	}

	/**
	 * Events reach the stub on binder threads, not necessarily the caller's thread, and are passed
	 * on unchanged.
	 */
	private static OnPinInputListener adapter(final OnInputPinListener listener) {
		return new OnPinInputListener.Stub() {
			@Override
			public void onInputKey(byte key) {
				listener.onInputKey(key);
			}

			@Override
			public void onPinResult(int retCode, byte[] pinBlock) {
				listener.onPinResult(retCode, pinBlock);
			}
		};
	}

	/**
	 * Shared tail of the DES methods; a non-null result is stored as a hex string of two
	 * characters per byte, so 8 result bytes give 16 characters.
	 */
	private static int desResult(DesEntity desEntity, byte[] result) {
		if (result == null) {
			return ERR_NO_KEY;
		}
		desEntity.setResult(ByteUtils.byteArray2HexString(result));
		return 0;
	}

	public int initPedModule(PinPadTypeEnum type) throws SdkException, CallServiceException {
		// The enum's ordinal is the type code sent, so INTERNAL is 0 and EXTERNAL 1; reordering
		// PinPadTypeEnum changes what the device gets.
		return call(p -> p.init(type.ordinal()));
	}

	public int getPin(WorkKeyEntity workKey, PinEntity pin, OnInputPinListener listener)
			throws SdkException, CallServiceException {
		// Only workKey's work key index is read. The 0 means the request was accepted; the PIN
		// block or failure comes later through listener.onPinResult.
		return call(p -> {
			p.getPin(workKey.getWorkKeyIndex(), pin.getPan(), pin.getMinLen(), pin.getMaxLen(), pin.getTimeout(),
					adapter(listener));
			return 0;
		});
	}

	public void getText(OnInputPinListener listener, InputModeEnum mode) throws SdkException, CallServiceException {
		call(p -> {
			// The mode's ordinal is the code sent, so the order of InputModeEnum matters.
			p.getText(mode.ordinal(), adapter(listener));
			return null;
		});
	}

	public boolean stopInput() throws SdkException, CallServiceException {
		return call(p -> p.stopInput());
	}

	public int writeMKey(MainKeyEntity mainKey, boolean ifHexInput) throws SdkException, CallServiceException {
		// Writes at the entity's own index; the three-argument form places the same key data at
		// any other index.
		return writeMKey(mainKey, mainKey.getKeyIndex(), ifHexInput);
	}

	public int writeMKey(MainKeyEntity mainKey, int index, boolean ifHexInput)
			throws SdkException, CallServiceException {
		// The entity's own index is not read here; only its key data, decoded according to
		// ifHexInput, is sent.
		return call(p -> p.writeMainKey(index, keyBytes(mainKey.getKeyData(), ifHexInput)));
	}

	public int writePlainDesKey(DesKeyEntity desKey) throws SdkException, CallServiceException {
		// Unlike writeMKey, the key data is always parsed as hex.
		return call(p -> p.writePlainDesKey(desKey.getKeyIndex(), ByteUtils.hexString2ByteArray(desKey.getKeyData())));
	}

	public int writeWkey(WorkKeyEntity workKey) throws SdkException, CallServiceException {
		// Sends both indexes with the key data, which is always parsed as hex.
		return call(p -> p.writeWorkKey(workKey.getMainKeyIndex(), workKey.getWorkKeyIndex(),
				ByteUtils.hexString2ByteArray(workKey.getKeyData())));
	}

	public byte[] getRandom() throws SdkException, CallServiceException {
		return call(p -> p.getRandom());
	}

	public boolean format() throws SdkException, CallServiceException {
		return call(p -> p.format());
	}

	public void ppDispText(String text, int delay) throws SdkException, CallServiceException {
		call(p -> {
			p.dispText(text, delay);
			return null;
		});
	}

	public void ppScrClr(int delay) throws SdkException, CallServiceException {
		call(p -> {
			p.clearScreen(delay);
			return null;
		});
	}

	public byte[] calcWKeyCheckValue(WorkKeyEntity workKey) throws SdkException, CallServiceException {
		return call(p -> p.calcWorkKeyCheckValue(workKey.getWorkKeyIndex()));
	}

	public int calMac(WorkKeyEntity workKey, MacEntity macEntity) throws SdkException, CallServiceException {
		// Only macEntity's data is read, and it is parsed as hex; the MAC is computed under the
		// work key index.
		byte[] mac = call(p -> p.calcMac(workKey.getWorkKeyIndex(), ByteUtils.hexString2ByteArray(macEntity.getData())));
		// Same rule desResult applies: a null MAC returns ERR_NO_KEY and leaves macEntity
		// untouched.
		if (mac == null) {
			return ERR_NO_KEY;
		}
		macEntity.setMac(ByteUtils.byteArray2HexString(mac));
		return 0;
	}

	public int desEncrypt(WorkKeyEntity workKey, DesEntity desEntity) throws SdkException, CallServiceException {
		return desResult(desEntity, call(p -> p.desByWorkKey(workKey.getWorkKeyIndex(),
				ByteUtils.hexString2ByteArray(desEntity.getData()))));
	}

	public int desEncryptByPlainKey(DesKeyEntity desKey, DesEntity desEntity, boolean ifHexInput)
			throws SdkException, CallServiceException {
		// This method passes true and desDecryptByPlainKey passes false; apart from that the two
		// are identical, with the key decoded according to ifHexInput and the data always hex.
		return desResult(desEntity, call(p -> p.desByPlainKey(keyBytes(desKey.getKeyData(), ifHexInput), true,
				ByteUtils.hexString2ByteArray(desEntity.getData()))));
	}

	public int desDecryptByPlainKey(DesKeyEntity desKey, DesEntity desEntity, boolean ifHexInput)
			throws SdkException, CallServiceException {
		return desResult(desEntity, call(p -> p.desByPlainKey(keyBytes(desKey.getKeyData(), ifHexInput), false,
				ByteUtils.hexString2ByteArray(desEntity.getData()))));
	}

	public int desEncryptByTmsKey(MainKeyEntity mainKey, DesEntity desEntity) throws SdkException, CallServiceException {
		// Selects the key by the main key's index on the device instead of sending key bytes; true
		// here, false in desDecryptByTmsKey.
		return desResult(desEntity, call(p -> p.desByMainKey(mainKey.getKeyIndex(), true,
				ByteUtils.hexString2ByteArray(desEntity.getData()))));
	}

	public int desDecryptByTmsKey(MainKeyEntity mainKey, DesEntity desEntity) throws SdkException, CallServiceException {
		return desResult(desEntity, call(p -> p.desByMainKey(mainKey.getKeyIndex(), false,
				ByteUtils.hexString2ByteArray(desEntity.getData()))));
	}

	/** The KSN (hex) of each DUKPT key under its key index. */
	public Map<String, String> getKSN() throws SdkException, CallServiceException {
		// The Bundle's entries are copied into a plain map with each value read as a String, so a
		// value stored under another type comes back null.
		Bundle bundle = call(p -> p.getKsn());
		Map<String, String> ksn = new HashMap<>();
		for (String index : bundle.keySet()) {
			ksn.put(index, bundle.getString(index));
		}
		return ksn;
	}

	public boolean increaseKSN(KsnParam param) throws SdkException, CallServiceException {
		return call(p -> p.increaseKsn(param));
	}

	/** type: the index of the plain DES key that ktsn diversifies; data and result in hex. */
	public String getDiversifiedEncryptData(int type, String data, String ktsn) throws SdkException, CallServiceException {
		// The encrypt variant passes true and the decrypt variant false; the strings go to the
		// device and back with no hex conversion here.
		return call(p -> p.diversifiedData(true, type, data, ktsn));
	}

	public String getDiversifiedDecryptData(int type, String data, String ktsn) throws SdkException, CallServiceException {
		return call(p -> p.diversifiedData(false, type, data, ktsn));
	}

	/** The terminal's TID and SN (setPinpadInfo) with data, encrypted under main key type. */
	public byte[] getTidSNEncryptInfo(String data, int type) throws SdkException, CallServiceException {
		return call(p -> p.getTidSnEncryptInfo(data, type));
	}

	/**
	 * This method and the ones below pass their arguments and the device's answer through
	 * unchanged.
	 */
	public int generateDeviceKey() throws SdkException, CallServiceException {
		return call(p -> p.generateDeviceKey());
	}

	public Bundle getDeviceKey() throws SdkException, CallServiceException {
		return call(p -> p.getDeviceKey());
	}

	public Bundle getPosPublicKey() throws SdkException, CallServiceException {
		return call(p -> p.getPosPublicKey());
	}

	public int setMasterKey(byte[] vector) throws SdkException, CallServiceException {
		return call(p -> p.setMasterKey(vector));
	}

	public int setPinpadInfo(Bundle info) throws SdkException, CallServiceException {
		return call(p -> p.setPinpadInfo(info));
	}
}

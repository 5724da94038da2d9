/*
 * Passes the caller's byte array to the modem's recv and stores the returned value in mRet.
 */
package com.dorsaza.upos.sdk.action.modem;

import android.os.RemoteException;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.DeviceEngineHolder;
import com.dorsaza.upos.sdk.exception.CallServiceException;

public class ModemRecvAction extends Action {
	/**
	 * Kept by reference and handed over at execute time; the array stays the caller's.
	 */
	private byte[] data;

	public ModemRecvAction(byte[] data) {
		this.data = data;
	}

	@Override
	public void execute(String arg) throws CallServiceException {
		try {
			mRet = DeviceEngineHolder.getInstance().getDeviceServiceEngine().getModem().recv(data);
		} catch (RemoteException e) {
			throw new CallServiceException();
		}
	}
}

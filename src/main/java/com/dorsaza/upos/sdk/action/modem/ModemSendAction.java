/*
 * Sends the caller's bytes through the modem's send and keeps what the call returns in mRet.
 */
package com.dorsaza.upos.sdk.action.modem;

import android.os.RemoteException;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.DeviceEngineHolder;
import com.dorsaza.upos.sdk.exception.CallServiceException;

public class ModemSendAction extends Action {
	/**
	 * Held by reference, so edits made before execute change what is sent.
	 */
	private byte[] data;

	public ModemSendAction(byte[] data) {
		this.data = data;
	}

	@Override
	public void execute(String arg) throws CallServiceException {
		try {
			mRet = DeviceEngineHolder.getInstance().getDeviceServiceEngine().getModem().send(data);
		} catch (RemoteException e) {
			throw new CallServiceException();
		}
	}
}

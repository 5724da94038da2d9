/*
 * Queries the modem's connection state and leaves the isConnected result in mRet for the caller.
 */
package com.dorsaza.upos.sdk.action.modem;

import android.os.RemoteException;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.DeviceEngineHolder;
import com.dorsaza.upos.sdk.exception.CallServiceException;

public class ModemConnectedStateAction extends Action {
	@Override
	public void execute(String arg) throws CallServiceException {
		try {
			mRet = DeviceEngineHolder.getInstance().getDeviceServiceEngine().getModem().isConnected();
		} catch (RemoteException e) {
			// Thrown before mRet is assigned, so mRet is not updated on failure.
			throw new CallServiceException();
		}
	}
}

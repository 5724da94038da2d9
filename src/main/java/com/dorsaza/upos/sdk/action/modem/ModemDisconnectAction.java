/*
 * Hangs up the modem link through the service's disconnect; the action returns nothing and maps
 * binder failures to CallServiceException.
 */
package com.dorsaza.upos.sdk.action.modem;

import android.os.RemoteException;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.DeviceEngineHolder;
import com.dorsaza.upos.sdk.exception.CallServiceException;

public class ModemDisconnectAction extends Action {
	@Override
	public void execute(String arg) throws CallServiceException {
		try {
			DeviceEngineHolder.getInstance().getDeviceServiceEngine().getModem().disconnect();
		} catch (RemoteException e) {
			throw new CallServiceException();
		}
	}
}

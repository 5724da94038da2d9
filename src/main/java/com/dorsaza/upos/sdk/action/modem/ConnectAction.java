/*
 * Dials out through the modem: three dial parameters are copied into a Bundle and passed, together
 * with the caller's listener, to connect. mRet is not set.
 */
package com.dorsaza.upos.sdk.action.modem;

import android.os.Bundle;
import android.os.RemoteException;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.DeviceEngineHolder;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.modem.DialListenerAdapter;
import com.dorsaza.upos.sdk.modem.DialParamEntity;

public class ConnectAction extends Action {
	private DialParamEntity param;
	private DialListenerAdapter listener;

	public ConnectAction(DialParamEntity param, DialListenerAdapter listener) {
		this.param = param;
		this.listener = listener;
	}

	@Override
	public void execute(String arg) throws CallServiceException {
		// Built outside the try, since only the binder call throws RemoteException; only these
		// three fields of the entity reach the service.
		Bundle dialParam = new Bundle();
		dialParam.putString("phoneNumber1", param.getPhoneNumber1());
		dialParam.putBoolean("needOutLine", param.isNeedOutLine());
		dialParam.putString("outLineNumber", param.getOutLineNumber());
		try {
			DeviceEngineHolder.getInstance().getDeviceServiceEngine().getModem().connect(dialParam, listener);
		} catch (RemoteException e) {
			throw new CallServiceException();
		}
	}
}

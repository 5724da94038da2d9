/*
 * Initialises the modem by passing the caller's Bundle to init unchanged; no result is kept.
 */
package com.dorsaza.upos.sdk.action.modem;

import android.os.Bundle;
import android.os.RemoteException;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.DeviceEngineHolder;
import com.dorsaza.upos.sdk.exception.CallServiceException;

public class ModemInitAction extends Action {
	/**
	 * Kept by reference, so its contents at execute time are what the service receives.
	 */
	private Bundle param;

	public ModemInitAction(Bundle param) {
		this.param = param;
	}

	@Override
	public void execute(String arg) throws CallServiceException {
		try {
			DeviceEngineHolder.getInstance().getDeviceServiceEngine().getModem().init(param);
		} catch (RemoteException e) {
			throw new CallServiceException();
		}
	}
}

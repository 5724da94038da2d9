/*
 * Packs APN, user name and password into a Bundle under fixed keys for the device service's GPRS
 * setting and keeps its return code in mRet.
 */
package com.dorsaza.upos.sdk.action.network;

import android.os.Bundle;
import android.os.RemoteException;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.DeviceEngineHolder;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.network.GprsParamsEntity;

public class SetGprsConfigAction extends Action {
	private GprsParamsEntity params;

	public SetGprsConfigAction(GprsParamsEntity params) {
		this.params = params;
	}

	@Override
	public void execute(String arg) throws CallServiceException {
		Bundle config = new Bundle();
		// An unset field still adds its key, with a null value; a null params throws
		// NullPointerException before any call is made.
		config.putString("apn", params.getApn());
		config.putString("userName", params.getUserName());
		config.putString("password", params.getPassword());
		try {
			mRet = DeviceEngineHolder.getInstance().getDeviceServiceEngine().getNetwork().setGprsConfig(config);
		} catch (RemoteException e) {
			throw new CallServiceException();
		}
	}
}

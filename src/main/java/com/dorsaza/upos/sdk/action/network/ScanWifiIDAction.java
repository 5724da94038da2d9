/*
 * Requests a Wi-Fi scan from the device service; the found networks come back as a Bundle that a
 * fresh ScanWifiIDActionNetworkListener converts for the caller's ScanListener.
 */
package com.dorsaza.upos.sdk.action.network;

import android.os.RemoteException;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.DeviceEngineHolder;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.network.ScanListener;

public class ScanWifiIDAction extends Action {
	private ScanListener listener;

	public ScanWifiIDAction(ScanListener listener) {
		this.listener = listener;
	}

	@Override
	public void execute(String arg) throws CallServiceException {
		try {
			// mRet is not set, so a failure shows only as CallServiceException or through the
			// listener's retCode.
			DeviceEngineHolder.getInstance().getDeviceServiceEngine().getNetwork()
					.scanWifi(new ScanWifiIDActionNetworkListener(this, listener));
		} catch (RemoteException e) {
			throw new CallServiceException();
		}
	}
}

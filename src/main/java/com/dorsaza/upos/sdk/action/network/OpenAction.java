/*
 * Asks the device service to open a network of the given type and keeps its immediate return code
 * in mRet; the outcome comes later through a fresh OpenActionNetworkListener made for this call.
 */
package com.dorsaza.upos.sdk.action.network;

import android.os.RemoteException;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.DeviceEngineHolder;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.network.NetworkTypeEnum;
import com.dorsaza.upos.sdk.network.OnOpenNetworkListener;

public class OpenAction extends Action {
	private NetworkTypeEnum networkType;
	private OnOpenNetworkListener listener;

	public OpenAction(NetworkTypeEnum networkType, OnOpenNetworkListener listener) {
		this.networkType = networkType;
		this.listener = listener;
	}

	@Override
	public void execute(String arg) throws CallServiceException {
		try {
			// The type goes as its enum ordinal, so reordering NetworkTypeEnum changes the code
			// sent; a null type throws NullPointerException before any call is made.
			mRet = DeviceEngineHolder.getInstance().getDeviceServiceEngine().getNetwork()
					.open(networkType.ordinal(), new OpenActionNetworkListener(this, listener));
		} catch (RemoteException e) {
			throw new CallServiceException();
		}
	}
}

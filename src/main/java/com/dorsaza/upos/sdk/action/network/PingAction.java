/*
 * Starts a ping of serverIp, pingNum times, through the device service; the outcome reaches the
 * caller through a PingActionNetworkListener made for this call.
 */
package com.dorsaza.upos.sdk.action.network;

import android.os.RemoteException;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.DeviceEngineHolder;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.network.OnPingListener;

public class PingAction extends Action {
	private String serverIp;
	private int pingNum;
	private OnPingListener listener;

	public PingAction(String serverIp, int pingNum, OnPingListener listener) {
		this.serverIp = serverIp;
		this.pingNum = pingNum;
		this.listener = listener;
	}

	@Override
	public void execute(String arg) throws CallServiceException {
		try {
			// Unlike OpenAction, mRet is not set here, and serverIp and pingNum are passed with no
			// checks.
			DeviceEngineHolder.getInstance().getDeviceServiceEngine().getNetwork()
					.ping(serverIp, pingNum, new PingActionNetworkListener(this, listener));
		} catch (RemoteException e) {
			throw new CallServiceException();
		}
	}
}

/*
 * Packs the LAN settings into a Bundle under fixed keys for the device service's LAN setting and
 * keeps its return code in mRet.
 */
package com.dorsaza.upos.sdk.action.network;

import android.os.Bundle;
import android.os.RemoteException;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.DeviceEngineHolder;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.network.LanParamsEntity;

public class SetLanConfigAction extends Action {
	private LanParamsEntity params;

	public SetLanConfigAction(LanParamsEntity params) {
		this.params = params;
	}

	@Override
	public void execute(String arg) throws CallServiceException {
		Bundle config = new Bundle();
		// The static address fields are put even when dhcp is true, and only one DNS entry is
		// sent, against two for Wi-Fi.
		config.putBoolean("dhcp", params.isDHCP());
		config.putString("localIP", params.getLanLocalIP());
		config.putString("gate", params.getLanGate());
		config.putString("prefixLength", params.getPrefixLength());
		config.putString("dns1", params.getLanDNS1());
		try {
			mRet = DeviceEngineHolder.getInstance().getDeviceServiceEngine().getNetwork().setLanConfig(config);
		} catch (RemoteException e) {
			throw new CallServiceException();
		}
	}
}

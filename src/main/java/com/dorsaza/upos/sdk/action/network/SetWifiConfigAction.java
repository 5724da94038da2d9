/*
 * Packs the Wi-Fi network, its security and its address settings into a Bundle under fixed keys
 * for the device service's Wi-Fi setting, keeping the return code in mRet.
 */
package com.dorsaza.upos.sdk.action.network;

import android.os.Bundle;
import android.os.RemoteException;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.DeviceEngineHolder;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.network.WifiParamsEntity;

public class SetWifiConfigAction extends Action {
	private WifiParamsEntity params;

	public SetWifiConfigAction(WifiParamsEntity params) {
		this.params = params;
	}

	@Override
	public void execute(String arg) throws CallServiceException {
		Bundle config = new Bundle();
		config.putString("ssid", params.getSsid());
		config.putString("password", params.getPassword());
		// authType goes as the constant's name, so a constant X is sent as the string X and
		// renaming a constant changes what is sent; a null authType is stored as null instead of
		// throwing.
		config.putString("authType", params.getAuthType() == null ? null : params.getAuthType().name());
		config.putBoolean("hidden", params.isHidden());
		config.putBoolean("dhcp", params.isDHCP());
		config.putString("localIP", params.getWifiLocalIP());
		config.putString("gate", params.getWifiGate());
		config.putString("prefixLength", params.getPrefixLength());
		config.putString("dns1", params.getWifiDNS1());
		config.putString("dns2", params.getWifiDNS2());
		try {
			mRet = DeviceEngineHolder.getInstance().getDeviceServiceEngine().getNetwork().setWifiConfig(config);
		} catch (RemoteException e) {
			throw new CallServiceException();
		}
	}
}

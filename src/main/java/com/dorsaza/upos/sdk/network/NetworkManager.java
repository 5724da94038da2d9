/*
 * Configures and drives terminal networking: LAN, Wi-Fi and GPRS settings, opening and closing a
 * network type, ping, Wi-Fi scanning, DNS resolution and state queries. Each operation runs as a
 * synchronous Action. Most methods require a logged-in main action and throw SdkException when it
 * is missing or when a required argument is null. dnsResolve and getState skip the login check and
 * instead catch CallServiceException, print it and return null. Open, close, ping and scan wrap
 * the caller's listener in an adapter before passing it to the action.
 */
package com.dorsaza.upos.sdk.network;

import android.content.Context;
import android.util.Log;

import com.dorsaza.upos.sdk.SdkService;
import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainActionStatus;
import com.dorsaza.upos.sdk.action.base.DeviceEngineHolder;
import com.dorsaza.upos.sdk.action.network.CloseAction;
import com.dorsaza.upos.sdk.action.network.DnsResolveAction;
import com.dorsaza.upos.sdk.action.network.GetGprsStateAction;
import com.dorsaza.upos.sdk.action.network.GetLanStateAction;
import com.dorsaza.upos.sdk.action.network.GetWifiStateAction;
import com.dorsaza.upos.sdk.action.network.OpenAction;
import com.dorsaza.upos.sdk.action.network.PingAction;
import com.dorsaza.upos.sdk.action.network.ScanWifiIDAction;
import com.dorsaza.upos.sdk.action.network.SetGprsConfigAction;
import com.dorsaza.upos.sdk.action.network.SetLanConfigAction;
import com.dorsaza.upos.sdk.action.network.SetWifiConfigAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;

public class NetworkManager implements SdkService {
	private static final String logTag = "NetworkManager";

	/*
	 * set LAN config
	 */
	public int setLanConfig(LanParamsEntity params) throws SdkException, CallServiceException {
		// This login gate is repeated in every method except dnsResolve and getState.
		if (DeviceEngineHolder.getMainAction() != null
				&& DeviceEngineHolder.getMainAction().getStatus() == MainActionStatus.LOGINED) {
			if (params == null) {
				Log.e(logTag, "params is null");
				throw new SdkException();
			}
			Action action = new SetLanConfigAction(params);
			action.execute(null);
			// Only the params object is null-checked; its individual fields reach
			// SetLanConfigAction unvalidated.
			return (Integer)action.getRet();
		} else {
			Log.e(logTag, "main action is " + DeviceEngineHolder.getMainAction()
					+ " in NetworkManager setLanConfig");
			if (DeviceEngineHolder.getMainAction() != null) {
				Log.e(logTag, "main action status is "
						+ DeviceEngineHolder.getMainAction().getStatus());
			}
			throw new SdkException();
		}
	}

	/*
	 * set WIFI config
	 */
	public int setWifiConfig(WifiParamsEntity params) throws SdkException, CallServiceException {
		if (DeviceEngineHolder.getMainAction() != null
				&& DeviceEngineHolder.getMainAction().getStatus() == MainActionStatus.LOGINED) {
			if (params == null) {
				Log.e(logTag, "params is null");
				throw new SdkException();
			}
			Action action = new SetWifiConfigAction(params);
			action.execute(null);
			// Returns the Integer stored by SetWifiConfigAction; WifiParamsEntity defaults such as
			// dhcp true and empty address strings pass through unless the caller changed them.
			return (Integer)action.getRet();
		} else {
			Log.e(logTag, "main action is " + DeviceEngineHolder.getMainAction()
					+ " in NetworkManager setWifiConfig");
			if (DeviceEngineHolder.getMainAction() != null) {
				Log.e(logTag, "main action status is "
						+ DeviceEngineHolder.getMainAction().getStatus());
			}
			throw new SdkException();
		}
	}
	
	/*
	 * set GPRS config
	 */
	public int setGprsConfig(GprsParamsEntity params) throws SdkException, CallServiceException {
		if (DeviceEngineHolder.getMainAction() != null
				&& DeviceEngineHolder.getMainAction().getStatus() == MainActionStatus.LOGINED) {
			if (params == null) {
				Log.e(logTag, "params is null");
				throw new SdkException();
			}
			Action action = new SetGprsConfigAction(params);
			action.execute(null);
			return (Integer)action.getRet();
		} else {
			Log.e(logTag, "main action is " + DeviceEngineHolder.getMainAction()
					+ " in NetworkManager setGprsConfig");
			if (DeviceEngineHolder.getMainAction() != null) {
				Log.e(logTag, "main action status is "
						+ DeviceEngineHolder.getMainAction().getStatus());
			}
			throw new SdkException();
		}
	}
	
	/**
	 * Returns the action's Boolean immediately, while further results reach the listener through
	 * OpenListenerAdapter.
	 */
	public boolean open(NetworkTypeEnum networkType, OnOpenNetworkListener listener) throws SdkException, CallServiceException {
		if (DeviceEngineHolder.getMainAction() != null
				&& DeviceEngineHolder.getMainAction().getStatus() == MainActionStatus.LOGINED) {
			if (networkType == null || listener == null) {
				Log.e(logTag, "networkType is " + networkType + ", listener is " + listener);
				throw new SdkException();
			}
			OpenListenerAdapter openListener = new OpenListenerAdapter(listener);
			Action action = new OpenAction(networkType, openListener);
			action.execute(null);
			return (Boolean)action.getRet();
		} else {
			Log.e(logTag, "main action is " + DeviceEngineHolder.getMainAction()
					+ " in NetworkManager open");
			if (DeviceEngineHolder.getMainAction() != null) {
				Log.e(logTag, "main action status is "
						+ DeviceEngineHolder.getMainAction().getStatus());
			}
			throw new SdkException();
		}
	}
	
	/**
	 * Mirrors open: the Boolean comes from CloseAction, and close results go to the listener
	 * wrapped in CloseListenerAdapter.
	 */
	public boolean close(NetworkTypeEnum networkType, OnCloseNetworkListener listener) throws SdkException, CallServiceException {
		if (DeviceEngineHolder.getMainAction() != null
				&& DeviceEngineHolder.getMainAction().getStatus() == MainActionStatus.LOGINED) {
			if (networkType == null || listener == null) {
				Log.e(logTag, "networkType is " + networkType + ", listener is " + listener);
				throw new SdkException();
			}
			CloseListenerAdapter closeListener = new CloseListenerAdapter(listener);
			Action action = new CloseAction(networkType, closeListener);
			action.execute(null);
			return (Boolean)action.getRet();
		} else {
			Log.e(logTag, "main action is " + DeviceEngineHolder.getMainAction()
					+ " in NetworkManager close");
			if (DeviceEngineHolder.getMainAction() != null) {
				Log.e(logTag, "main action status is "
						+ DeviceEngineHolder.getMainAction().getStatus());
			}
			throw new SdkException();
		}
	}
	
	/**
	 * Only serverIp and the listener are checked; pingNum is passed as given, including zero or
	 * negative values.
	 */
	public void ping(String serverIp, int pingNum, OnPingListener listener) throws SdkException, CallServiceException {
		if (DeviceEngineHolder.getMainAction() != null
				&& DeviceEngineHolder.getMainAction().getStatus() == MainActionStatus.LOGINED) {
			if (serverIp == null || listener == null) {
				Log.e(logTag, "serverIp is " + serverIp + ", listener is " + listener);
				throw new SdkException();
			}
			PingListenerAdapter pingListener = new PingListenerAdapter(listener);
			// ping returns nothing, so the outcome is available only through the wrapped listener.
			Action action = new PingAction(serverIp, pingNum, pingListener);
			action.execute(null);
		} else {
			Log.e(logTag, "main action is " + DeviceEngineHolder.getMainAction()
					+ " in NetworkManager ping");
			if (DeviceEngineHolder.getMainAction() != null) {
				Log.e(logTag, "main action status is "
						+ DeviceEngineHolder.getMainAction().getStatus());
			}
			throw new SdkException();
		}
	}
	
	/**
	 * Has no main-action check, and rejects only a null or empty url.
	 */
	public String dnsResolve(String url) throws SdkException {
		if ((url == null)||(url.equals(""))) {
			throw new SdkException();
		}
		Action action = new DnsResolveAction(url);
		try {
			action.execute(null);
		} catch (CallServiceException e) {
			e.printStackTrace();
			// A failing service call is turned into a null return rather than an exception, so
			// callers must treat null as failure.
			return null;
		}
		return (String)action.getRet();
	}

	/**
	 * Returns nothing; scan results arrive only through the ScanListenerAdapter handed to
	 * ScanWifiIDAction.
	 */
	public void scanWifiID(ScanListener listener) throws SdkException, CallServiceException {
		if (DeviceEngineHolder.getMainAction() != null
				&& DeviceEngineHolder.getMainAction().getStatus() == MainActionStatus.LOGINED) {
			if (listener == null) {
				Log.e(logTag, "listener is " + listener);
				throw new SdkException();
			}
			ScanListenerAdapter scanListenerAdapter = new ScanListenerAdapter(listener);
			Action action = new ScanWifiIDAction(scanListenerAdapter);
			action.execute(null);
		} else {
			Log.e(logTag, "main action is " + DeviceEngineHolder.getMainAction()
					+ " in NetworkManager scanWifiID");
			if (DeviceEngineHolder.getMainAction() != null) {
				Log.e(logTag, "main action status is "
						+ DeviceEngineHolder.getMainAction().getStatus());
			}
			throw new SdkException();
		}
	}
	
	/**
     * Get network state
     */
	public NetworkStateEntity getState(Context context, NetworkTypeEnum networkType) throws SdkException {
		if ((context == null)||(networkType == null)) {
			Log.e(logTag, "Error in getState, context is " + context + ", networkType is " + networkType);
			throw new SdkException();
		}
		Action action;
		// Each supported network type gets its own state action built from the caller's context.
		switch (networkType) {
			case LAN:
				action = new GetLanStateAction(context);
				break;
			case GPRS:
				action = new GetGprsStateAction(context);
				break;
			case WIFI:
				action = new GetWifiStateAction(context);
				break;
			// Any enum constant other than LAN, GPRS or WIFI throws SdkException before any action
			// runs.
			default:
				throw new SdkException();
		}
		try {
			action.execute(null);
		} catch (CallServiceException e) {
			e.printStackTrace();
			// As in dnsResolve, null here means the service call failed, not that the network has
			// no state.
			return null;
		}
		return (NetworkStateEntity)action.getRet();
	}

}

/*
 * bindService starts an asynchronous bind and fills cashService when the connection arrives; init
 * and openConnect then forward to it. cashService is volatile because the connection callbacks and
 * the callers may run on different threads. Calling init or openConnect before the connection or
 * after a disconnect throws NullPointerException, which is not turned into -1.
 */
package com.dorsaza.upos.sdk.atm.cashservice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.SdkService;
import com.dorsaza.upos.sdk.atm.cashservice.system.OnCashServiceStatusListener;
import com.dorsaza.upos.uapi.atm.cashservice.CashService;

/**
 * Binds the terminal's cash service and calls it. init and openConnect return the service's code,
 * or -1 when the call to the service fails.
 */
public class CashServiceManager implements SdkService {
	private static final String logTag = "CashServiceManager";
	public static final String SERVICE_ACTION = "com.dorsaza.upos.atm.CashService";
	public static final String SERVICE_PACKAGE = "com.dorsaza.upos.atm";
	private volatile CashService cashService;

	/**
	 * Setting the package makes the intent explicit, as bindService requires.
	 */
	public static Intent serviceIntent() {
		Intent intent = new Intent(SERVICE_ACTION);
		intent.setPackage(SERVICE_PACKAGE);
		return intent;
	}

	/**
	 * listener.onStatus gets 0 once the service is connected, or 1 when the bind is refused.
	 */
	public void bindService(Context context, final OnCashServiceStatusListener listener) {
		// Each call makes its own connection, so two calls make two binds, each reporting 0 to its
		// own listener.
		ServiceConnection connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				cashService = CashService.Stub.asInterface(service);
				listener.onStatus(0);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// No status is sent on disconnect; the next call simply finds cashService null.
				cashService = null;
			}
		};
		if (!context.getApplicationContext().bindService(serviceIntent(), connection, Context.BIND_AUTO_CREATE)) {
			listener.onStatus(1);
		}
	}

	public int init() {
		try {
			return cashService.init();
		} catch (RemoteException e) {
			Log.e(logTag, "init failed", e);
			return -1;
		}
	}

	public int openConnect(String dev, long baudrate) {
		try {
			return cashService.openConnect(dev, baudrate);
		} catch (RemoteException e) {
			Log.e(logTag, "openConnect failed", e);
			return -1;
		}
	}
}

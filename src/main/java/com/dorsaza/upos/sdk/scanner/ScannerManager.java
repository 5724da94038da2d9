/*
 * startScan checks the login state, then starts the device scanner with a binder stub that
 * forwards each result to the caller's listener. It returns as soon as the request is made.
 * Without a logged-in main action it logs and throws SdkException without touching the device.
 */
package com.dorsaza.upos.sdk.scanner;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.SdkService;
import com.dorsaza.upos.sdk.action.base.DeviceEngineHolder;
import com.dorsaza.upos.sdk.action.base.MainActionStatus;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.uapi.device.scanner.OnScannedListener;

/**
 * The device's code scanner. Needs a main action whose status is LOGINED.
 */
public class ScannerManager implements SdkService {
	private static final String logTag = "ScannerManager";

	/**
	 * Scans for up to timeout seconds; the result reaches listener.
	 */
	public void startScan(int timeout, final OnScanListener listener) throws SdkException,
			CallServiceException {
		if ((DeviceEngineHolder.getMainAction() != null)
				&& (DeviceEngineHolder.getMainAction().getStatus() == MainActionStatus.LOGINED)) {
			try {
				// The scanner is fetched from the engine on every call. The timeout goes through
				// unchanged, and the listener is called later on a binder thread.
				DeviceEngineHolder.getInstance().getDeviceServiceEngine().getScanner()
						.startScan(timeout, new OnScannedListener.Stub() {
							@Override
							public void onScanResult(int retCode, byte[] data) {
								listener.onScanResult(retCode, data);
							}
						});
			} catch (RemoteException e) {
				throw new CallServiceException();
			}
		} else {
			Log.e(logTag, "main action is " + DeviceEngineHolder.getMainAction()
					+ " in ScannerManager startScan");
			throw new SdkException();
		}
	}
}

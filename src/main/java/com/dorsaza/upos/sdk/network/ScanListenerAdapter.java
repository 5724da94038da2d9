/*
 * Wraps a scan listener so results reach it on the main thread.
 */
package com.dorsaza.upos.sdk.network;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Hands the scan result from the binder thread to the caller's listener on the main thread.
 */
class ScanListenerAdapter implements ScanListener {
	final ScanListener listener;

	ScanListenerAdapter(ScanListener listener) {
		this.listener = listener;
	}

	@Override
	public void onScanWifiResult(int retCode, List<WifiSpotEntity> spots) {
		// The list reference is passed on unchanged, including null, so the listener must check
		// for null.
		new Handler(Looper.getMainLooper()).post(() -> listener.onScanWifiResult(retCode, spots));
	}
}

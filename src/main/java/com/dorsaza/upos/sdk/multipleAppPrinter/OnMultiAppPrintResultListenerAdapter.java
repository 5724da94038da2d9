/*
 * Receives the printer service's result on a binder thread and reposts it to the app's listener on
 * the main thread.
 */
package com.dorsaza.upos.sdk.multipleAppPrinter;

import android.os.Handler;
import android.os.Looper;

import com.dorsaza.upos.uapi.device.printer.OnMultiAppPrintListener;

/**
 * Takes the device's print result and hands it to the caller's listener on the main thread.
 */
public class OnMultiAppPrintResultListenerAdapter extends OnMultiAppPrintListener.Stub
		implements OnMultiAppPrintResultListener {
	final OnMultiAppPrintResultListener listener;

	OnMultiAppPrintResultListenerAdapter(OnMultiAppPrintResultListener listener) {
		this.listener = listener;
	}

	@Override
	public void onPrintResult(int retCode) {
		// post returns at once, and the listener runs with the captured retCode when the main
		// looper reaches it.
		new Handler(Looper.getMainLooper()).post(() -> listener.onPrintResult(retCode));
	}
}

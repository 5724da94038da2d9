/*
 * Bridges the modem service's dial result to the app's listener, reposting it onto the main
 * thread.
 */
package com.dorsaza.upos.sdk.modem;

import android.os.Handler;
import android.os.Looper;

import com.dorsaza.upos.uapi.modem.OnDialResultListener;

/**
 * Takes the device's dial result and hands it to the caller's listener on the main thread.
 */
public class DialListenerAdapter extends OnDialResultListener.Stub implements OnModemDialListener {
	final OnModemDialListener listener;

	DialListenerAdapter(OnModemDialListener listener) {
		this.listener = listener;
	}

	@Override
	public void onConnectResult(int retCode) {
		// A new main-looper Handler is made for each call. retCode is captured by the lambda, so
		// the listener runs later, after this binder call has returned.
		new Handler(Looper.getMainLooper()).post(() -> listener.onConnectResult(retCode));
	}
}

/*
 * Wraps a close listener so its result is delivered through the main thread.
 */
package com.dorsaza.upos.sdk.network;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands the close result from the binder thread to the caller's listener on the main thread.
 */
class CloseListenerAdapter implements OnCloseNetworkListener {
	final OnCloseNetworkListener listener;

	CloseListenerAdapter(OnCloseNetworkListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCloseResult(int retCode) {
		// Posts a CloseResultNotifier built from this adapter and the code, rather than a lambda.
		new Handler(Looper.getMainLooper()).post(new CloseResultNotifier(this, retCode));
	}
}

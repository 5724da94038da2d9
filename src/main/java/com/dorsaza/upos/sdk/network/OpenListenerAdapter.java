/*
 * Wraps an open listener so its result reaches it on the main thread.
 */
package com.dorsaza.upos.sdk.network;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands the open result from the binder thread to the caller's listener on the main thread.
 */
class OpenListenerAdapter implements OnOpenNetworkListener {
	final OnOpenNetworkListener listener;

	OpenListenerAdapter(OnOpenNetworkListener listener) {
		this.listener = listener;
	}

	@Override
	public void onOpenResult(int retCode) {
		// Each result gets its own posted runnable, and the calling thread never waits for the
		// listener.
		new Handler(Looper.getMainLooper()).post(() -> listener.onOpenResult(retCode));
	}
}

/*
 * Wraps a ping listener so its result reaches it on the main thread.
 */
package com.dorsaza.upos.sdk.network;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands the ping result from the binder thread to the caller's listener on the main thread.
 */
class PingListenerAdapter implements OnPingListener {
	final OnPingListener listener;

	PingListenerAdapter(OnPingListener listener) {
		this.listener = listener;
	}

	@Override
	public void onPingResult(int retCode) {
		// Each result gets its own posted runnable, and the calling thread never waits for the
		// listener.
		new Handler(Looper.getMainLooper()).post(() -> listener.onPingResult(retCode));
	}
}

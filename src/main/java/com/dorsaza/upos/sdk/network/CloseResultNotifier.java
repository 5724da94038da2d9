/*
 * Runnable that, when run, hands its fixed result code to the wrapped listener's onCloseResult.
 */
package com.dorsaza.upos.sdk.network;

class CloseResultNotifier implements Runnable {
    final CloseListenerAdapter	callback;
	private final int result;
	CloseResultNotifier(CloseListenerAdapter callback, int result) {
		this.callback = callback;
		this.result = result;
	}

	@Override
	public void run() {
		callback.listener.onCloseResult(result);		
	}
}

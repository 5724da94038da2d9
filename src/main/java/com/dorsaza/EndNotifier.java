/*
 * Runnable that delivers a final result string to AppHelper's end listener and then unbinds the
 * service; any exception from the listener is swallowed so the unbind still runs.
 */
package com.dorsaza;

import com.dorsaza.anypay.service.aidl.IOnTransProcessListener;

class EndNotifier implements Runnable {
	final IOnTransProcessListener owner;
	private final String message;
	EndNotifier(IOnTransProcessListener owner, String msg) {
		this.owner = owner;
		message = msg;
    }
	@Override
	public void run() {		
		try {
			if (AppHelper.endListener != null) {
				AppHelper.endListener.onEnd(message);
			}
			
		} catch (Exception e) {

		}
		AppHelper.unbindservice();		
	}

}

package com.dorsaza;

class EndNotifier implements Runnable {
	final AppHelper$1 owner;
	private final String message;
	EndNotifier(AppHelper$1 owner, String msg) {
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

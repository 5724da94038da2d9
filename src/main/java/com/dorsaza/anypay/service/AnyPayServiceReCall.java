/*
 * Bound service that hands out the shared AnyPaymentReCall binder, first passing it the calling
 * and sub-process package names taken from the bind intent's extras. On unbind, it empties the
 * listener list and drops its reference.
 */
package com.dorsaza.anypay.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

public class AnyPayServiceReCall extends Service {

	private String TAG = "AnyPayServiceReCall";

	private AnyPaymentReCall instance;

	private AtomicBoolean mIsServiceDestroyed = new AtomicBoolean(false);

	public AnyPayServiceReCall() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.i(TAG, "onbind");
		Bundle bundle = intent.getExtras();
		String callingPackName = null;
		String littleProcessPackName = null;
		// With no extras, both names stay null and are still set, overwriting any names from an
		// earlier bind.
		if (bundle != null) {
			callingPackName = bundle.getString("callingPackName");
			littleProcessPackName = bundle.getString("littleProcessPackName");
		}
		instance = AnyPaymentReCall.getInstance(this);
		instance.setCallingPackageName(callingPackName);
		instance.setLittleProcessPackageName(littleProcessPackName);
		return instance;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.i(TAG, "onUnbind");
		if (instance != null) {
			instance.clearListener();
			instance = null;
		}
		return super.onUnbind(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		mIsServiceDestroyed.set(true);
		super.onDestroy();
	}

}

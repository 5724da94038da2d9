/*
 * Process-wide payment binder: doTrans works out which package is calling, records it in default
 * shared preferences and launches the payment activity with the transaction extras. Remote
 * listeners added through registerListener later receive whatever string is passed to setResult.
 * One instance is kept in a static field and the listener list is static too, so all binds share
 * both.
 */
package com.dorsaza.anypay.service;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.ConditionVariable;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dorsaza.anypay.service.aidl.IOnTransProcessListener;
import com.dorsaza.anypay.service.aidl.PayHelperReCall$Stub;

import java.util.ArrayList;

public class AnyPaymentReCall extends PayHelperReCall$Stub {

	private static AnyPaymentReCall payment;

	private Context context;

	/**
	 * Shared by every bind and guarded by the instance's monitor through the synchronized methods.
	 */
	private static ArrayList<IOnTransProcessListener> mListenerList = new ArrayList<>();

	private String result;

	private static String TAG = "AnyPaymentReCall";
	private static final String CALL_PACKAGE_NAME = "com.dorsaza.tss.mastercontrol";
	private static final String LITTLE_PROCESS_PACKAGE_NAME = "com.dorsaza.pluto";
	private static final String PAY_ACTIVITY = "com.dorsaza.anypay.AnyPay";
	private ConditionVariable cv;
	private String callingPackName;
	private String littleProcessPackName;

	private AnyPaymentReCall(Context context) {
		this.context = context;
	}

	public static synchronized AnyPaymentReCall getInstance(Context context) {
		Log.i(TAG, "getInstance");
		if (payment == null) {
			payment = new AnyPaymentReCall(context);
		}
		return payment;
	}

	public void setCallingPackageName(String callingPackageName) {
		callingPackName = callingPackageName;
	}

	public void setLittleProcessPackageName(String littleProcessPackageName) {
		littleProcessPackName = littleProcessPackageName;
	}

	@Override
	public String doTrans(String appName, String transId, String transData) {
		Log.i(TAG, "doTrans");

		PackageManager pm = context.getPackageManager();
		String[] packageNames = pm.getPackagesForUid(Binder.getCallingUid());
		String packageName = null;

		// For example, a single package equal to the sub-process constant takes the name given at
		// bind time, and any other single package is used as is. With several packages, the first
		// that is either the sub-process constant or the bind-time calling name wins. If none
		// matches, packageName stays null and null is stored.
		if (packageNames != null && packageNames.length != 0) {
			if (packageNames.length == 1) {
				// 只有一个
				Log.d(TAG, "packageNames[0] = " + packageNames[0]);
				if (LITTLE_PROCESS_PACKAGE_NAME.equals(packageNames[0])) {
					// 小包
					packageName = littleProcessPackName;
				} else {
					// 商户APP
					packageName = packageNames[0];
				}
			} else {
				// 有2个以上
				for (String name : packageNames) {
					Log.d(TAG, "name = " + name);
					if (LITTLE_PROCESS_PACKAGE_NAME.equals(name)) {
						// 小包
						packageName = littleProcessPackName;
						break;
					} else if (name.equals(callingPackName)) {
						// 商户APP
						packageName = name;
						break;
					}
				}
			}
		}
		Log.i(TAG, "packageName = " + packageName);
		// commit writes synchronously, so the name is stored before the activity is started.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("calling_packageName", packageName).commit();
		// result is reset to empty and returned right after startActivity, which does not wait for
		// the activity to finish; the outcome reaches listeners later through setResult.
		result = "";
		try {
			Intent intent = new Intent();
			// NEW_TASK is required to start an activity from a non-activity context; CLEAR_TASK,
			// used together with it, removes any existing task of that activity first.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.setAction("com.dorsaza.transcontroller.call");
			intent.setClassName(CALL_PACKAGE_NAME, PAY_ACTIVITY);
			intent.putExtra("appName", appName);
			intent.putExtra("transId", transId);
			intent.putExtra("transData", transData);
			intent.putExtra("fromServiceReCall", true);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i(TAG, "third dotrans result=" + result);
		return result;
	}

	public void setResult(String result) {
		Log.i(TAG, "setResult");
		this.result = result;
		try {
			onTransProcess(result);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public synchronized void registerListener(IOnTransProcessListener listener)
			throws RemoteException {
		mListenerList.add(listener);
		Log.d(TAG, "registerListener-----");
	}

	@Override
	public synchronized void unregisterListener(IOnTransProcessListener listener)
			throws RemoteException {
		// Remote proxies for the same listener can be distinct objects, so matching is by binder
		// identity and the stored entry is the one removed.
		for (IOnTransProcessListener registered : mListenerList) {
			if (registered.asBinder() == listener.asBinder()) {
				listener = registered;
			}
		}
		if (mListenerList.remove(listener)) {
			Log.d(TAG, "unregister success.");
		} else {
			Log.d(TAG, "not found, can not unregister.");
		}
		Log.d(TAG, "unregisterListener--------");
	}

	public synchronized void clearListener() {
		Log.i(TAG, "clearListener = " + mListenerList.size());
		mListenerList.clear();
	}

	private synchronized void onTransProcess(String result) throws RemoteException {
		Log.i(TAG, "onTransProcess begin");
		if (mListenerList != null && mListenerList.size() > 0) {
			int N = mListenerList.size();
			Log.i(TAG, "onTransProcess N=" + N);
			for (int i = 0; i < N; i++) {
				Log.i(TAG, "onTransProcess i=" + i);
				IOnTransProcessListener listener = mListenerList.get(i);
				if (listener != null) {
					Log.i(TAG, "onTransProcess");
					try {
						listener.OnTransProcess(result);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

}

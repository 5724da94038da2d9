/*
 * On connection, stores the payment service proxy in AppHelper, watches it for death, registers
 * the process listener and starts the transaction from the fields AppHelper already holds. On
 * disconnection, it unregisters the listener and clears that shared transaction state.
 */
package com.dorsaza;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.dorsaza.anypay.service.aidl.PayHelperReCall$Stub;

class PayServiceConnection implements ServiceConnection {

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		AppHelper.payService = PayHelperReCall$Stub.asInterface(service);
		try {
			// Linking to death before the calls below means a crash during them still reaches the
			// death recipient.
			AppHelper.payService.asBinder().linkToDeath(AppHelper.deathRecipient, 0);
			AppHelper.payService.registerListener(AppHelper.processListener);
			AppHelper.transResult = AppHelper.payService.doTrans(AppHelper.transAppName, AppHelper.transBizId,
					AppHelper.transData == null ? null : AppHelper.transData.toString());
		} catch (RemoteException e) {

			e.printStackTrace();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		if (AppHelper.payService != null) {
			try {
				AppHelper.payService.unregisterListener(AppHelper.processListener);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		AppHelper.setActivity(null);
		AppHelper.payService = null;
		AppHelper.setTransAppName(null);
		AppHelper.transBizId = null;
		AppHelper.transData = null;
		AppHelper.transResult = null;
		AppHelper.endListener = null;
	}

}

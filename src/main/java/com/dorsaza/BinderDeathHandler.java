/*
 * Reacts to the remote payment service's process dying mid-transaction: it detaches itself from
 * the binder, reports a failed result as JSON to the end listener, and then resets the shared
 * AppHelper transaction state so a new transaction can start.
 */
package com.dorsaza;

import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

class BinderDeathHandler implements IBinder.DeathRecipient {

	@Override
	public void binderDied() {
		// Returns early when payService was already cleared, for example by the disconnect path.
		if (AppHelper.payService == null) {
			return;
		}
		AppHelper.payService.asBinder().unlinkToDeath(AppHelper.deathRecipient, 0);
		JSONObject result = new JSONObject();
		try {
			result.put("appName", AppHelper.transAppName);
			result.put("transId", AppHelper.transBizId);
			result.put("resultCode", -3);
			result.put("resultMsg", "交易异常，请查询交易明细");			
			
			if (AppHelper.endListener != null) {
				AppHelper.endListener.onEnd(result.toString());
			}
			
		} catch (JSONException e) {

			e.printStackTrace();
		}		

		AppHelper.setActivity(null);
		AppHelper.setTransAppName(null);
		
		AppHelper.transBizId = null;
		AppHelper.transData = null;
		AppHelper.transResult = null;
		AppHelper.endListener = null;
		AppHelper.payService = null;

	}

}

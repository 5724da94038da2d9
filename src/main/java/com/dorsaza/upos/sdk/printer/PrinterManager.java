/*
 * Each public method is a one-step printer operation run through call, which checks the login
 * state, fetches the Printer from the device service engine anew and turns RemoteException into
 * CallServiceException. The methods add only argument mapping: feedPaper turns the unit into 0 or
 * 1, and startPrint wraps the listener in a binder stub. Everything except startPrint's result
 * returns synchronously with the device's answer.
 */
package com.dorsaza.upos.sdk.printer;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.SdkService;
import com.dorsaza.upos.sdk.action.base.DeviceEngineHolder;
import com.dorsaza.upos.sdk.action.base.MainActionStatus;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.uapi.device.printer.OnPrintListener;
import com.dorsaza.upos.uapi.device.printer.Printer;

/**
 * The device's printer. Every call needs a main action whose status is LOGINED, else SdkException;
 * a failed call to the device service throws CallServiceException.
 */
public class PrinterManager implements SdkService {
	private static final String logTag = "PrinterManager";

	/**
	 * Lets call share the login check and the exception mapping; void operations return null
	 * through it.
	 */
	private interface DeviceCall<T> {
		T run(Printer printer) throws RemoteException;
	}

	private <T> T call(DeviceCall<T> deviceCall) throws SdkException, CallServiceException {
		if (DeviceEngineHolder.getMainAction() == null
				|| DeviceEngineHolder.getMainAction().getStatus() != MainActionStatus.LOGINED) {
			Log.e(logTag, "main action is " + DeviceEngineHolder.getMainAction() + " in PrinterManager");
			throw new SdkException();
		}
		try {
			return deviceCall.run(DeviceEngineHolder.getInstance().getDeviceServiceEngine().getPrinter());
		} catch (RemoteException e) {
			throw new CallServiceException();
		}
	}

	public int initPrinter() throws SdkException, CallServiceException {
		return call(p -> p.initPrinter());
	}

	public int getStatus() throws SdkException, CallServiceException {
		return call(p -> p.getStatus());
	}

	public void setBitmap(Bitmap bitmap) throws SdkException, CallServiceException {
		call(p -> {
			p.setBitmap(bitmap);
			return null;
		});
	}

	public void setPrnScript(String script, String options) throws SdkException, CallServiceException {
		call(p -> {
			p.setPrnScript(script, options);
			return null;
		});
	}

	public void feedPaper(FeedCount feedCount) throws SdkException, CallServiceException {
		call(p -> {
			// LINE becomes 0 and any other unit 1; num goes through unchanged.
			p.feedPaper(feedCount.getUnit() == FeedUnitEnum.LINE ? 0 : 1, feedCount.getNum());
			return null;
		});
	}

	public void cutPaper() throws SdkException, CallServiceException {
		call(p -> {
			p.cutPaper();
			return null;
		});
	}

	public void setConfig(Bundle config) throws SdkException, CallServiceException {
		call(p -> {
			p.setConfig(config);
			return null;
		});
	}

	public void startPrint(OnPrintResultListener listener) throws SdkException, CallServiceException {
		call(p -> {
			// startPrint returns once the device has the request; the listener is called later, on
			// a binder thread, with the device's code.
			p.startPrint(new OnPrintListener.Stub() {
				@Override
				public void onPrintResult(int retCode) {
					listener.onPrintResult(retCode);
				}
			});
			return null;
		});
	}
}

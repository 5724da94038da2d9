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

	private Printer printer() throws SdkException, CallServiceException {
		if (DeviceEngineHolder.getMainAction() == null
				|| DeviceEngineHolder.getMainAction().getStatus() != MainActionStatus.LOGINED) {
			Log.e(logTag, "main action is " + DeviceEngineHolder.getMainAction() + " in PrinterManager");
			throw new SdkException();
		}
		try {
			return DeviceEngineHolder.getInstance().getDeviceServiceEngine().getPrinter();
		} catch (RemoteException e) {
			throw new CallServiceException();
		}
	}

	public int initPrinter() throws SdkException, CallServiceException {
		Printer printer = printer();
		try {
			return printer.initPrinter();
		} catch (RemoteException e) {
			throw new CallServiceException();
		}
	}

	public int getStatus() throws SdkException, CallServiceException {
		Printer printer = printer();
		try {
			return printer.getStatus();
		} catch (RemoteException e) {
			throw new CallServiceException();
		}
	}

	public void setBitmap(Bitmap bitmap) throws SdkException, CallServiceException {
		Printer printer = printer();
		try {
			printer.setBitmap(bitmap);
		} catch (RemoteException e) {
			throw new CallServiceException();
		}
	}

	public void setPrnScript(String script, String options) throws SdkException, CallServiceException {
		Printer printer = printer();
		try {
			printer.setPrnScript(script, options);
		} catch (RemoteException e) {
			throw new CallServiceException();
		}
	}

	public void feedPaper(FeedCount feedCount) throws SdkException, CallServiceException {
		Printer printer = printer();
		try {
			printer.feedPaper(feedCount.getUnit() == FeedUnitEnum.LINE ? 0 : 1, feedCount.getNum());
		} catch (RemoteException e) {
			throw new CallServiceException();
		}
	}

	public void cutPaper() throws SdkException, CallServiceException {
		Printer printer = printer();
		try {
			printer.cutPaper();
		} catch (RemoteException e) {
			throw new CallServiceException();
		}
	}

	public void setConfig(Bundle config) throws SdkException, CallServiceException {
		Printer printer = printer();
		try {
			printer.setConfig(config);
		} catch (RemoteException e) {
			throw new CallServiceException();
		}
	}

	public void startPrint(final OnPrintResultListener listener) throws SdkException, CallServiceException {
		Printer printer = printer();
		try {
			printer.startPrint(new OnPrintListener.Stub() {
				@Override
				public void onPrintResult(int retCode) {
					listener.onPrintResult(retCode);
				}
			});
		} catch (RemoteException e) {
			throw new CallServiceException();
		}
	}
}

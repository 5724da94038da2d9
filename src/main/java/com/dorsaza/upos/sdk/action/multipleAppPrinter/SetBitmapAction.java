/*
 * Submits a bitmap to the multi-app printer: bitmap, result listener and format Bundle go to
 * setBitmap in one binder call, and its return value is kept in mRet.
 */
package com.dorsaza.upos.sdk.action.multipleAppPrinter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.DeviceEngineHolder;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.multipleAppPrinter.OnMultiAppPrintResultListenerAdapter;

public class SetBitmapAction extends Action {
	private Bitmap bitmap;
	private OnMultiAppPrintResultListenerAdapter listener;
	/**
	 * Passed through untouched; whatever keys it carries are read by the service, not here.
	 */
	private Bundle printFormat;

	public SetBitmapAction(Bitmap bitmap, OnMultiAppPrintResultListenerAdapter listener, Bundle printFormat) {
		this.bitmap = bitmap;
		this.listener = listener;
		this.printFormat = printFormat;
	}

	@Override
	public void execute(String arg) throws CallServiceException {
		try {
			mRet = DeviceEngineHolder.getInstance().getDeviceServiceEngine().getMultiAppPrinter()
					.setBitmap(bitmap, listener, printFormat);
		} catch (RemoteException e) {
			// A binder failure becomes CallServiceException without logging.
			throw new CallServiceException();
		}
	}
}

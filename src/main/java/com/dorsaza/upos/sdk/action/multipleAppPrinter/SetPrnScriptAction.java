/*
 * Submits a print script string to the multi-app printer together with the result listener and
 * format Bundle, storing setPrnScript's return value in mRet.
 */
package com.dorsaza.upos.sdk.action.multipleAppPrinter;

import android.os.Bundle;
import android.os.RemoteException;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.DeviceEngineHolder;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.multipleAppPrinter.OnMultiAppPrintResultListenerAdapter;

public class SetPrnScriptAction extends Action {
	/**
	 * Sent as given; this class neither parses nor checks the script.
	 */
	private String text;
	/**
	 * The same listener object is passed to the service on every execute.
	 */
	private OnMultiAppPrintResultListenerAdapter listener;
	private Bundle printFormat;

	public SetPrnScriptAction(String text, OnMultiAppPrintResultListenerAdapter listener, Bundle printFormat) {
		this.text = text;
		this.listener = listener;
		this.printFormat = printFormat;
	}

	@Override
	public void execute(String arg) throws CallServiceException {
		try {
			mRet = DeviceEngineHolder.getInstance().getDeviceServiceEngine().getMultiAppPrinter()
					.setPrnScript(text, listener, printFormat);
		} catch (RemoteException e) {
			// Binder errors surface to the caller as CallServiceException.
			throw new CallServiceException();
		}
	}
}

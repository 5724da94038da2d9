/*
 * Submits a list of print text to the multi-app printer along with the result listener and format
 * Bundle; setPrnText's return value is kept in mRet.
 */
package com.dorsaza.upos.sdk.action.multipleAppPrinter;

import android.os.Bundle;
import android.os.RemoteException;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.DeviceEngineHolder;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.multipleAppPrinter.OnMultiAppPrintResultListenerAdapter;

import java.util.List;

public class SetPrnTextAction extends Action {
	/**
	 * Raw List handed to the service unchanged, so element types are not checked on this side.
	 */
	private List textList;
	private OnMultiAppPrintResultListenerAdapter listener;
	private Bundle printFormat;

	public SetPrnTextAction(List textList, OnMultiAppPrintResultListenerAdapter listener, Bundle printFormat) {
		this.textList = textList;
		this.listener = listener;
		this.printFormat = printFormat;
	}

	@Override
	public void execute(String arg) throws CallServiceException {
		try {
			mRet = DeviceEngineHolder.getInstance().getDeviceServiceEngine().getMultiAppPrinter()
					.setPrnText(textList, listener, printFormat);
		} catch (RemoteException e) {
			// A RemoteException ends execute here, before mRet is assigned.
			throw new CallServiceException();
		}
	}
}

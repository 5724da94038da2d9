/*
 * Submits print jobs (a bitmap, a script string or a list of text lines) as Actions executed
 * synchronously. Each wraps the caller's listener in OnMultiAppPrintResultListenerAdapter and
 * returns the Integer the action stores. Unlike the modem and network managers, the only gate is
 * that the holder's main action exists; its login status is not checked. Missing arguments or a
 * null main action lead to SdkException.
 */
package com.dorsaza.upos.sdk.multipleAppPrinter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.dorsaza.upos.sdk.SdkService;
import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.DeviceEngineHolder;
import com.dorsaza.upos.sdk.action.multipleAppPrinter.SetBitmapAction;
import com.dorsaza.upos.sdk.action.multipleAppPrinter.SetPrnScriptAction;
import com.dorsaza.upos.sdk.action.multipleAppPrinter.SetPrnTextAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;

import java.lang.ref.WeakReference;
import java.util.List;

public class MultiAppPrinterManager implements SdkService {
	private static final String logTag = "MultipleAppPrinter";

	public int setBitmap(Bitmap bitmap,
			OnMultiAppPrintResultListener listener, Bundle printFormat)
			throws SdkException, CallServiceException {

		if (DeviceEngineHolder.getMainAction() != null) {
			// The bitmap parameter still holds a strong reference, so get() returns that same
			// bitmap; a null bitmap yields null and is rejected just below.
			Bitmap tmpbmp = new WeakReference<Bitmap>(bitmap).get();

			// A null listener also ends here, even though the log text mentions only the bitmap.
			if (tmpbmp == null || listener == null) {
				Log.e(logTag, "bitmap is null in setBitmap");
				throw new SdkException();
			}

			OnMultiAppPrintResultListenerAdapter printListenerAdapter = new OnMultiAppPrintResultListenerAdapter(
					listener);
			// printFormat is passed as given and may be null, unlike in setPrnText, which
			// substitutes an empty Bundle.
			Action action = new SetBitmapAction(tmpbmp, printListenerAdapter,
					printFormat);
			action.execute(null);
			return (Integer) action.getRet();
		} else {
			Log.e(logTag,
					"main action is " + DeviceEngineHolder.getMainAction()
							+ " in MultipleAppPrinter" + " setBitmap");
			if (DeviceEngineHolder.getMainAction() != null) {
				Log.e(logTag, "main action status is "
						+ DeviceEngineHolder.getMainAction().getStatus());
			}
			throw new SdkException();
		}
	}

	public int setPrnScript(String text,
			OnMultiAppPrintResultListener listener, Bundle printFormat)
			throws CallServiceException, SdkException {

		if (DeviceEngineHolder.getMainAction() != null) {

			// An empty string is rejected as well as null, so the script action always receives at
			// least one character.
			if (listener == null || text == null || text.isEmpty()) {
				Log.e(logTag, "text is null in setPrnScript");
				throw new SdkException();
			}
			OnMultiAppPrintResultListenerAdapter printListenerAdapter = new OnMultiAppPrintResultListenerAdapter(
					listener);
			Action action = new SetPrnScriptAction(text, printListenerAdapter,
					printFormat);
			action.execute(null);
			return (Integer) action.getRet();
		} else {
			Log.e(logTag,
					"main action is " + DeviceEngineHolder.getMainAction()
							+ " in MultipleAppPrinter" + " setPrnScript");
			if (DeviceEngineHolder.getMainAction() != null) {
				Log.e(logTag, "main action status is "
						+ DeviceEngineHolder.getMainAction().getStatus());
			}
			throw new SdkException();
		}
	}

	/**
	 * The raw List is not checked for element type or null elements here; SetPrnTextAction
	 * receives it as given.
	 */
	public int setPrnText(List textList,
			OnMultiAppPrintResultListener listener, Bundle printFormat)
			throws CallServiceException, SdkException {
		if (DeviceEngineHolder.getMainAction() != null) {

			// The size test rejects an empty list, so at least one entry always reaches the
			// action.
			if (textList == null || textList.size() <= 0 || listener == null) {
				Log.e(logTag, "text is null in setPrnText");
				throw new SdkException();
			}

			/**
			 * in case of printFormat is null object
			 */
			if (printFormat == null) {
				printFormat = new Bundle();
			}

			OnMultiAppPrintResultListenerAdapter printListenerAdapter = new OnMultiAppPrintResultListenerAdapter(
					listener);
			// Because of the substitution above, SetPrnTextAction always receives a non-null
			// Bundle.
			Action action = new SetPrnTextAction(textList, printListenerAdapter,
					printFormat);
			action.execute(null);
			return (Integer) action.getRet();
		} else {
			Log.e(logTag,
					"main action is " + DeviceEngineHolder.getMainAction()
							+ " in MultipleAppPrinter" + " setPrnText");
			if (DeviceEngineHolder.getMainAction() != null) {
				Log.e(logTag, "main action status is "
						+ DeviceEngineHolder.getMainAction().getStatus());
			}
			throw new SdkException();
		}
	}
}

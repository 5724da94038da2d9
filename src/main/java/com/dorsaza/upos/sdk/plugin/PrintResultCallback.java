/*
 * Delivers the final outcome of a started print job to JS. It looks up the callback context that
 * PrintOperationsTask registered for it on the Printer, unregisters itself, and then sends either
 * a result array holding one null when retCode is 0, or an error carrying the device retCode
 * unchanged.
 */
package com.dorsaza.upos.sdk.plugin;

import android.util.Log;

import com.dorsaza.upos.sdk.hermes.CallbackContext;
import com.dorsaza.upos.sdk.printer.OnPrintResultListener;

import org.json.JSONArray;

class PrintResultCallback implements OnPrintResultListener {
    final PrintOperationsTask task;

    PrintResultCallback(PrintOperationsTask task) {
        this.task = task;
    }

    @Override
    public void onPrintResult(final int retCode) {
        CallbackContext context = task.printer.getCallbackContext(this);
        task.printer.removeListener(this);

        if (retCode == 0) {
            JSONArray callbackArgs = new JSONArray();
            callbackArgs.put(null);
            context.sendResult(callbackArgs);
        } else {
            Log.e("PrinterDev", "print failed: retCode=" + retCode);
            task.printer.sendError(context, retCode, "print failed");
        }
    }
}

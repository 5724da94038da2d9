/*
 * Calls Printer.runPrintHtml with the stored params and callback. On JSONException it records the
 * error on the printer and notifies printer.lock, so the thread waiting there does not block.
 */
package com.dorsaza.upos.sdk.plugin;

import com.dorsaza.upos.sdk.hermes.CallbackContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Renders an HTML print item; handlePrint posts it to the UI thread.
 */
class PrintHtmlTask implements Runnable {
    final Printer printer;
    /** json参数. */
    private JSONObject params;
    /** JSContext. */
    private CallbackContext callbackContext;

    public PrintHtmlTask(Printer printer, JSONObject params, CallbackContext callbackContext) {
        this.printer = printer;
        this.params = params;
        this.callbackContext = callbackContext;
    }

    @Override
    public void run() {
        try {
            Printer.runPrintHtml(printer, params, callbackContext);
        } catch (JSONException e) {
            // ERROR_JSON is the code PrintOperationsTask reports as "Bad param". No bitmap will come,
            // so the waiting print thread is woken here.
            printer.lastErrorCode = Printer.ERROR_JSON;
            // The error code is set before notify, so the woken thread reads it. notify wakes only
            // one waiter.
            synchronized (printer.lock) {
                printer.lock.notify();
            }
        }
    }
}

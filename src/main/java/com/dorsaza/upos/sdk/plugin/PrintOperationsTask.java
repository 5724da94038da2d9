/*
 * Runs a JSON array of printer operations on a worker thread. Each entry names an operation (cut,
 * feedPaper, print or config) with an optional options object and is dispatched to the Printer.
 * After each entry the task checks printer.lastErrorCode, reports the first failure to the JS
 * callback and stops. If all entries pass, a PrintResultCallback is registered against the
 * callback context and printing starts; that callback later sends the final result. An HTML print
 * entry blocks this thread on printer.lock until BitmapCallback signals that the rendered bitmap
 * was set.
 */
package com.dorsaza.upos.sdk.plugin;

import android.util.Log;

import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.hermes.CallbackContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PrintOperationsTask implements Runnable {
    /**
     * The shared Printer whose lock, lastErrorCode, printerManager and listener registry this task
     * reads and changes.
     */
    final Printer printer;
    /** json参数. */
    private JSONArray operations;
    /** JSContext. */
    private CallbackContext callbackContext;

    public PrintOperationsTask(Printer printer, JSONArray operations, CallbackContext callbackContext) {
        this.printer = printer;
        this.operations = operations;
        this.callbackContext = callbackContext;
    }

    @Override
    public void run() {
        JSONObject operationObj;
        String operation;
        JSONObject options;

        try {
            // lastErrorCode is Printer state shared across jobs, so it is reset here first;
            // otherwise an error left by an earlier job would stop this one at its first entry.
            printer.lastErrorCode = Printer.STATUS_OK;
            for (int i = 0; i < operations.length(); i++) {
                operationObj = operations.getJSONObject(i);
                operation = operationObj.getString("operation");
                // Absent options read as an empty object, so an operation that needs a key reports
                // Bad param.
                options = operationObj.optJSONObject("options");
                if (options == null) {
                    options = new JSONObject();
                }
                Log.e("PrinterDev", "print operation:" + operation);
                // An operation name that matches none of these branches is skipped without setting
                // an error.
                if (operation.equals("cut")) {
                    printer.cutPaper();
                } else if (operation.equals("feedPaper")) {
                    Printer.runFeedPaper(printer, options);
                } else if (operation.equals("print")) {
                    Log.e("PrinterDev", "print operation");
                    handlePrint(options);
                } else if (operation.equals("config")) {
                    Log.e("PrinterDev", "print options is config");
                    Printer.runSetConfig(printer, options);
                }
                //stop the operations since error found
                if (printer.lastErrorCode == Printer.ERROR_JSON) {
                    printer.sendError(callbackContext, 2, "Bad param");
                    return;
                } else if (printer.lastErrorCode == Printer.ERROR_SDK) {
                    printer.sendError(callbackContext, 4, "Sdk Exception");
                    return;
                } else if (printer.lastErrorCode == Printer.ERROR_CALL_SERVICE) {
                    printer.sendError(callbackContext, 5, "Call Service Exception");
                    return;
                } else if (printer.lastErrorCode == Printer.ERROR_UNIT_NOT_SUPPORTED) {
                    printer.sendError(callbackContext, 1, "unit not support");
                    return;
                }
            }
        } catch (JSONException e) {
            // A malformed entry, such as a non-object element or a missing operation string, ends
            // the whole task with code 2 before anything is printed.
            printer.sendError(callbackContext, 2, "Bad param");
            return;
        }

        // The listener is registered before startPrint so that PrintResultCallback can look up
        // this callback context through the Printer when the result arrives.
        PrintResultCallback callback = new PrintResultCallback(this);
        try {
            printer.addListener(callback, callbackContext);
            printer.printerManager.startPrint(callback);
        } catch (SdkException e) {
            // The listener is unregistered on failure so that the Printer keeps no entry for a
            // print that never started.
            printer.removeListener(callback);
            printer.sendError(callbackContext, 4, "Sdk Exception");
        } catch (CallServiceException e) {
            printer.removeListener(callback);
            printer.sendError(callbackContext, 5, "Call Service Exception");
        }
    }

    /**
     * Prepares one print entry according to its type and reports failure only through
     * lastErrorCode, which run checks once this returns. The img type needs no step here, and an
     * unknown type does nothing.
     */
    private void handlePrint(JSONObject printObj) {
        String type;
        try {
            type = printObj.getString("type");
            Log.d("PrinterDev", "startPrint type:" + type);
            if (type.equals("img")) {//no processing

            } else if (type.equals("html")) {
                // HTML rendering runs on the UI thread, and this thread blocks on printer.lock
                // until BitmapCallback notifies it. lastErrorCode then tells whether a bitmap was
                // set. The task is posted with the lock held, so its notify can't come before the
                // wait.
                synchronized (printer.lock) {
                    callbackContext.getActivity().runOnUiThread(new PrintHtmlTask(printer, printObj, callbackContext));
                    try {
                        Log.d("PrinterDev", "wait for bitmap ready");
                        // wait releases printer.lock while it blocks, which lets BitmapCallback on
                        // the UI thread enter its synchronized block and call notify.
                        printer.lock.wait();
                        if (printer.lastErrorCode == Printer.STATUS_OK) {
                            Log.d("PrinterDev", "bitmap is ready");
                        } else {
                            Log.e("PrinterDev", "no bitmap");
                        }
                    } catch (InterruptedException e) {
                        // An interrupt ends the wait without setting an error, so run goes on with
                        // whatever lastErrorCode holds.
                        Log.d("PrinterDev", e.getMessage());
                    }
                }
            } else if (type.equals("script")) {
                // A missing printContent key throws and is caught below as ERROR_JSON; an empty
                // string is flagged here with the same code.
                String printContent = printObj.getString("printContent");
                if (printContent == null || printContent.isEmpty()) {
                    printer.lastErrorCode = Printer.ERROR_JSON;
                    return ;
                }

                // printObj is already the operation's options object, so this reads a nested
                // options key as a string and falls back to an empty string when the key is
                // absent.
                String printOptions = "";
                if (printObj.has("options")) {
                    printOptions = printObj.getString("options");
                }
                printer.printerManager.setPrnScript(printContent, printOptions);
            }
        } catch (JSONException e) {
            // Each caught failure becomes the lastErrorCode value that run maps to a JS error
            // code: ERROR_JSON to 2, ERROR_CALL_SERVICE to 5 and ERROR_SDK to 4.
            printer.lastErrorCode = Printer.ERROR_JSON;
        } catch (CallServiceException e) {
            e.printStackTrace();
            printer.lastErrorCode = Printer.ERROR_CALL_SERVICE;
        } catch (SdkException e) {
            e.printStackTrace();
            printer.lastErrorCode = Printer.ERROR_SDK;
        }
    }
}

/*
 * Routes JavaScript printer actions to Printer instances created and tracked by the PluginEntry
 * base. exec dispatches open, close, execute and getPrinterInfo. open creates and initialises an
 * instance and returns its id, which the other actions use as instanceId. Results use numeric
 * codes: 0 success, 1 JSON error, 2 bad param, 4 SDK exception, 5 service exception, 6 creation
 * failed, 7 instance not found, 8 unsupported command. A nonzero code from initPrinter is returned
 * as is.
 */
package com.dorsaza.upos.sdk.plugin;

import android.util.Log;

import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.hermes.CallbackContext;
import com.dorsaza.upos.sdk.hermes.HermesPluginResult;
import com.dorsaza.upos.sdk.hermes.PluginEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrinterEntry extends PluginEntry {

    private static final String TAG = "PrinterEntry";

    public PrinterEntry() {
        super("787fa8e7acfd4a3c9cb8cbcbfd6ffe1d", "printer", "0.1.0");
        // createInstance builds the class registered here under "default", which open casts to
        // Printer.
        registerInstanceClass("default", "com.dorsaza.upos.sdk.plugin.Printer");
    }

    @Override
    public HermesPluginResult exec(String instanceId, String action, JSONArray args, CallbackContext callback) {
        if (action.equals("open")) {
            return open(args, callback);
        } else if (action.equals("close")) {
            return close(instanceId, args);
        } else if (action.equals("execute")) {
            return execute(instanceId, args, callback);
        } else if (action.equals("getPrinterInfo")) {
            return getPrinterInfo(instanceId, args, callback);
        } else {
            HermesPluginResult result = new HermesPluginResult();
            result.setCode(8);
            result.setMessage("Command not support");
            return result;
        }
    }

    /**
     * args[0] is the module name. On success the new instance id is returned as a string in data.
     * Any init failure, whether a nonzero code or an exception, removes the instance so no failed
     * printer stays reachable by its id.
     */
    private HermesPluginResult open(JSONArray args, CallbackContext callback) {
        HermesPluginResult result = new HermesPluginResult();
        String module;
        try {
            module = args.getString(0);
        } catch (JSONException e) {
            Log.e(TAG, "open failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }
        Printer printer = (Printer) createInstance();
        if (printer == null) {
            Log.e(TAG, "create instance failed");
            result.setCode(6);
            result.setMessage("Create instance failed");
            return result;
        }
        int instanceId = printer.getInstanceId();
        int ret;
        try {
            ret = printer.initPrinter(module);
            if (ret != 0) {
                result.setCode(ret);
                result.setMessage("Fail");
                removeInstance(Integer.toString(instanceId));
            } else {
                result.setCode(0);
                result.setMessage("Success");
                result.setData(Integer.toString(instanceId));
            }
        } catch (SdkException e) {
            Log.e(TAG, "init printer failed: sdk exception");
            result.setCode(4);
            result.setMessage("Sdk Exception");
            removeInstance(Integer.toString(instanceId));
        } catch (CallServiceException e) {
            Log.e(TAG, "init printer failed: call service exception");
            result.setCode(5);
            result.setMessage("Call Service Exception");
            removeInstance(Integer.toString(instanceId));
        }
        return result;
    }

    /**
     * Always reports success: the instance is released if it is found, and removeInstance runs
     * even when it is not.
     */
    private HermesPluginResult close(String instanceId, JSONArray args) {
        HermesPluginResult result = new HermesPluginResult();
        Printer dev = (Printer) findInstance(instanceId);
        if (dev != null) {
            dev.release();
        } else {
            Log.w(TAG, "close, but instance not found");
        }
        removeInstance(instanceId);
        result.setMessage("Success");
        result.setCode(0);
        return result;
    }

    /**
     * args are the callback id and the operation array. Code 0 only means printing was queued on
     * the instance's background thread; the outcome comes later through callback.
     */
    private HermesPluginResult execute(String instanceId, JSONArray args, CallbackContext callback) {
        HermesPluginResult result = new HermesPluginResult();
        String jsCallbackId;
        JSONArray printCmd;
        try {
            jsCallbackId = args.getString(0);
            printCmd = args.getJSONArray(1);
        } catch (JSONException e) {
            Log.e(TAG, "execute failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }
        callback.setCallbackId(jsCallbackId);
        Printer printer = (Printer) findInstance(instanceId);
        if (printer == null) {
            Log.e(TAG, "execute failed: instance not found");
            result.setCode(7);
            result.setMessage("Instance not found");
            // A missing instance is reported on the callback as well as in the returned result.
            sendCallbackResult(callback, 7, "Instance not found");
        } else {
            printer.runAsync(printCmd, callback);
            result.setCode(0);
            result.setMessage("Success");
        }
        return result;
    }

    /**
     * On success only data {"status": n} is set, holding the value from Printer.getStatus;
     * failures set code 4, 5 or 1 with a message.
     */
    private HermesPluginResult getPrinterInfo(String instanceId, JSONArray args, CallbackContext callback) {
        HermesPluginResult result = new HermesPluginResult();
        Printer printer = (Printer) findInstance(instanceId);
        if (printer == null) {
            Log.e(TAG, "getPrinterInfo failed: instance not found");
            result.setCode(7);
            result.setMessage("Instance not found");
            return result;
        }
        try {
            int status = printer.getStatus();
            JSONObject json = new JSONObject();
            json.put("status", status);
            result.setData(json);
        } catch (SdkException e) {
            Log.e(TAG, "getPrinterInfo failed: sdk exception");
            result.setCode(4);
            result.setMessage("Sdk Exception");
        } catch (CallServiceException e) {
            Log.e(TAG, "getPrinterInfo failed: call service exception");
            result.setCode(5);
            result.setMessage("Call Service Exception");
        } catch (JSONException e) {
            result.setCode(1);
            result.setMessage("Json exception");
        }
        return result;
    }
}

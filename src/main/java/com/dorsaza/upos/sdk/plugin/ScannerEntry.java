/*
 * Checks the action, builds a ScanResultCallback for the caller's callback, binds it and then
 * starts the scan. Each failure maps to its own code and removes the listener, so only a started
 * scan keeps a listener bound. The timeout is passed through unchanged.
 */
package com.dorsaza.upos.sdk.plugin;

import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.hermes.CallbackContext;
import com.dorsaza.upos.sdk.hermes.HermesPluginResult;
import com.dorsaza.upos.sdk.hermes.PluginEntry;
import com.dorsaza.upos.sdk.scanner.ScannerManager;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Entry for the "scanner" plugin: startScan (args [callbackId, timeout in s]) reports the code read
 * through a ScanResultCallback. Codes: 0 started, 2 bad param, 4 SDK exception, 5 call service
 * exception, 8 unknown action.
 */
public class ScannerEntry extends PluginEntry {

    private final ScannerManager scannerManager = new ScannerManager();

    public ScannerEntry() {
        super("bbdaea376f500d25f6b0c1050311dd07", "scanner", "0.1.0");
    }

    @Override
    public HermesPluginResult exec(String instanceId, String action, JSONArray args, CallbackContext callback) {
        HermesPluginResult result = new HermesPluginResult();
        if (!action.equals("startScan")) {
            result.setCode(8);
            result.setMessage("Command not support");
            return result;
        }
        ScanResultCallback listener = new ScanResultCallback(this, callback);
        try {
            // The callback id is set and the listener bound before startScan, so the listener is
            // in place before any result can arrive.
            callback.setCallbackId(args.getString(0));
            bindListener(listener, callback);
            scannerManager.startScan(args.getInt(1), listener);
            result.setCode(0);
            result.setMessage("Success");
        } catch (JSONException e) {
            result.setCode(2);
            result.setMessage("Bad param");
        } catch (SdkException e) {
            result.setCode(4);
            result.setMessage("Sdk Exception");
        } catch (CallServiceException e) {
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }
        // Every failure path removes the listener, whichever step threw.
        if (result.getCode() != 0) {
            removeListener(listener);
        }
        return result;
    }
}

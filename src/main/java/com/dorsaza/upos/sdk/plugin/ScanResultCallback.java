/*
 * Handles one scan result for a ScannerEntry request. The callback context is fixed at
 * construction rather than looked up. The callback unregisters itself, then on retCode 0 sends an
 * array with a null error followed by the scanned bytes as Base64. Any other retCode is passed to
 * the scanner as an error.
 */
package com.dorsaza.upos.sdk.plugin;

import android.util.Base64;
import android.util.Log;

import com.dorsaza.upos.sdk.hermes.CallbackContext;
import com.dorsaza.upos.sdk.scanner.OnScanListener;

import org.json.JSONArray;

class ScanResultCallback implements OnScanListener {
    final ScannerEntry scanner;
    private final CallbackContext callbackContext;
    ScanResultCallback(ScannerEntry scanner, CallbackContext callbackContext){
        this.scanner = scanner;
        this.callbackContext = callbackContext;
    }

    @Override
    public void onScanResult(int retCode, byte[] result) {
        JSONArray callbackArgs = new JSONArray();
        scanner.removeListener(this);

        if (retCode == 0) {
            callbackArgs.put(null);
            // Base64.DEFAULT inserts line breaks, so a long scan result reaches JS with newlines
            // in the string.
            callbackArgs.put(Base64.encodeToString(result, Base64.DEFAULT));
            callbackContext.sendResult(callbackArgs);
        } else {
            Log.e("scannerEntry", "startScan failed: retCode=" + retCode + " callbackContext:" + callbackContext);
            scanner.sendError(callbackContext, retCode, "startScan failed");
        }
    }
}

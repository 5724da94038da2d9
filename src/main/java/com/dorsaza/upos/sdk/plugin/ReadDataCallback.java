/*
 * Reports an NFC data read to JS through the callback context that PosTongEntry registered for
 * this listener, and removes the listener once the status arrives. The reply is a two-element
 * array with the error first. On ret 0 the error slot is null and the result object carries errMsg
 * as data; for any other ret the error is built with code 1 and the result slot is null.
 */
package com.dorsaza.upos.sdk.plugin;

import android.util.Log;

import com.dorsaza.upos.sdk.action.nfc.OnReadDataListener;
import com.dorsaza.upos.sdk.hermes.CallbackContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ReadDataCallback implements OnReadDataListener {
    final PosTongEntry entry;

    ReadDataCallback(PosTongEntry entry){
        this.entry = entry;
    }

    @Override
    public void onStatus(int ret, String errMsg) {
        CallbackContext context = entry.getCallbackContext(this);
        entry.removeListener(this);
        JSONArray callbackArgs = new JSONArray();

        // With no registered context the status is only logged, and the caller gets no reply.
        if (context != null) {
            try {
                JSONObject result = null;
                JSONObject error = null;
                if (ret == 0) {
                    result = new JSONObject();
                    result.put("data", errMsg);
                } else {
                    Log.i("PosTongEntry", "ReadDataListener errorMsg:" + errMsg);
                    error = entry.buildErrorResult(1, errMsg);
                }
                callbackArgs.put(error);
                callbackArgs.put(result);
                context.sendResult(callbackArgs);
            }catch (JSONException e){
                e.printStackTrace();
            }
        } else {
            Log.i("PosTongEntry", "jsContext is null");
        }
    }
}

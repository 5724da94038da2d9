/*
 * Channel from native code back to a script: one-shot results, tagged events, and the Android
 * context.
 */
package com.dorsaza.upos.sdk.hermes;

import android.content.Context;

import org.json.JSONArray;

/**
 * The JS side of one call: results and events go back to the script through it.
 */
public interface JsContext {

    void sendResult(JSONArray args);

    void sendEvent(int callbackId, String event, JSONArray args);

    Context getContext();
}

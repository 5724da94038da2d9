/*
 * Adds a settable JS callback id and the hosting Activity to the runtime's JsContext.
 */
package com.dorsaza.upos.sdk.hermes;

import android.app.Activity;

/**
 * The context the JS runtime hands to exec. The runtime implements how results and events reach
 * the script; the plugin sets the JS callback id they are meant for.
 */
public abstract class CallbackContext implements JsContext {

    private String callbackId;

    /**
     * Unset until a plugin calls this, so getCallbackId returns null before then.
     */
    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public abstract Activity getActivity();
}

/*
 * Keeps a concurrent map from each listener object to the callback context that should receive its
 * results. It also builds the error payloads sent through such a context. The add, get and remove
 * methods are all aliases over that one map, so a listener bound under one name is found and
 * removed under any other. A context stays in the map until it is removed.
 */
package com.dorsaza.upos.sdk.hermes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What PluginEntry and PluginInstance share: the context each pending listener answers, and the
 * error results. An error is {"innerCode": code, "message": text}; a callback gets [error, ...].
 */
abstract class PluginCallbacks {

    /**
     * Keyed by the listener's equals and hashCode. ConcurrentHashMap rejects null keys and values,
     * so binding a null listener or context throws NullPointerException.
     */
    private final Map<Object, CallbackContext> contexts = new ConcurrentHashMap<>();

    public void bindListener(Object listener, CallbackContext context) {
        // Binding the same listener again replaces its earlier context.
        contexts.put(listener, context);
    }

    public void addListener(Object listener, CallbackContext context) {
        bindListener(listener, context);
    }

    public void registerListener(Object listener, CallbackContext context) {
        bindListener(listener, context);
    }

    public CallbackContext getCallbackContext(Object listener) {
        // Returns null for a listener that was never bound or was already removed.
        return contexts.get(listener);
    }

    public CallbackContext getListenerCallback(Object listener) {
        return getCallbackContext(listener);
    }

    public JsContext findContext(Object listener) {
        return getCallbackContext(listener);
    }

    public void removeListener(Object listener) {
        contexts.remove(listener);
    }

    public void unregisterListener(Object listener) {
        removeListener(listener);
    }

    public void removeContext(Object listener) {
        removeListener(listener);
    }

    public JSONObject createError(int code, String message) {
        JSONObject error = new JSONObject();
        try {
            error.put("innerCode", code);
            error.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return error;
    }

    public JSONObject buildErrorResult(int code, String message) {
        return createError(code, message);
    }

    public JSONObject createErrorByCode(int code) {
        // Uses the fixed text Fail, so code 3 gives {"innerCode":3,"message":"Fail"}.
        return createError(code, "Fail");
    }

    /** Sends [error] to the context. */
    public void sendError(JsContext context, int code, String message) {
        // The error is the only element of the array, so the script receives [error].
        JSONArray args = new JSONArray();
        args.put(createError(code, message));
        context.sendResult(args);
    }

    public void sendResult(JsContext context, int code, String message) {
        sendError(context, code, message);
    }

    public void sendCallbackResult(JsContext context, int code, String message) {
        sendError(context, code, message);
    }
}

/*
 * Stand-in for the uni-app host API (io.dcloud.feature.uniapp, DCloud's uni-app SDK, not served by any
 * registry here): only the members this project calls. The host (a uni-app runtime, or the example)
 * plays the rest.
 */
package io.dcloud.feature.uniapp;

import android.content.Context;

import java.util.Map;

/** The page instance a module runs in; the host overrides fireGlobalEventCallback to receive events. */
public class UniSDKInstance {
    private final Context context;

    public UniSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** Fires a global event to the JS side (uni.$on / globalEvent.addEventListener). */
    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
    }
}

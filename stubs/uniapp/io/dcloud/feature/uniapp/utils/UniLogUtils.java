/*
 * Stand-in for the uni-app host API (io.dcloud.feature.uniapp, DCloud's uni-app SDK, not served by any
 * registry here): only the members this project calls. The host (a uni-app runtime, or the example)
 * plays the rest.
 */
package io.dcloud.feature.uniapp.utils;

import android.util.Log;

public class UniLogUtils {
    public static void i(String msg) {
        Log.i("uniapp", msg);
    }
}

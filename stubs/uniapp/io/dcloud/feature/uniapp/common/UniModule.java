/*
 * Stand-in for the uni-app host API (io.dcloud.feature.uniapp, DCloud's uni-app SDK, not served by any
 * registry here): only the members this project calls. The host (a uni-app runtime, or the example)
 * plays the rest.
 */
package io.dcloud.feature.uniapp.common;

import android.content.Intent;

import io.dcloud.feature.uniapp.UniSDKInstance;

/** Base of a native module; the host sets mUniSDKInstance and forwards its activity results. */
public class UniModule {
    public UniSDKInstance mUniSDKInstance;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

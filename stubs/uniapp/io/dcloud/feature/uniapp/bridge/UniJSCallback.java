/*
 * Stand-in for the uni-app host API (io.dcloud.feature.uniapp, DCloud's uni-app SDK, not served by any
 * registry here): only the members this project calls. The host (a uni-app runtime, or the example)
 * plays the rest.
 */
package io.dcloud.feature.uniapp.bridge;

/** A JS callback passed to a module method; the host implements it. */
public interface UniJSCallback {
    void invoke(Object data);
}

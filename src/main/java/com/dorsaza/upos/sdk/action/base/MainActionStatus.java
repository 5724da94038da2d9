/*
 * Set by MainAction: LOGINING during the bind, LOGOUT when the bind fails or the service
 * disconnects.
 */
package com.dorsaza.upos.sdk.action.base;

/**
 * The SDK's login state: LOGINED once the device service engine is connected.
 */
public enum MainActionStatus {
    LOGOUT,
    LOGINING,
    LOGINED
}

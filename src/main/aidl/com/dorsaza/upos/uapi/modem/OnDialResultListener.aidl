package com.dorsaza.upos.uapi.modem;

/**
 * Result of Modem.connect: retCode 0 once connected, or a failure.
 */
interface OnDialResultListener {
    void onConnectResult(int retCode);
}

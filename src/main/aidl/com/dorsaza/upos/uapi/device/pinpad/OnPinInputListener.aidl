package com.dorsaza.upos.uapi.device.pinpad;

/**
 * PIN entry on the PIN pad: each key pressed, then the result (0 with the PIN block or text).
 */
interface OnPinInputListener {
    void onInputKey(byte key);
    void onPinResult(int retCode, in byte[] pinBlock);
}

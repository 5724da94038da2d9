/*
 * Callback pair that PinPadManager's adapter feeds with the device's PIN and text entry events.
 */
package com.dorsaza.upos.sdk.pinpad;

/**
 * PIN entry: each key pressed, then the result (0 with the PIN block or the text typed).
 */
public interface OnInputPinListener {
	void onInputKey(byte key);

	void onPinResult(int retCode, byte[] pinBlock);
}

/*
 * Single callback reporting the outcome of a modem dial.
 */
package com.dorsaza.upos.sdk.modem;

/**
 * Result of ModemManager.connect: retCode 0 once connected, or a failure.
 */
public interface OnModemDialListener {
	void onConnectResult(int retCode);
}

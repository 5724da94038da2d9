/*
 * ScannerManager forwards the device's retCode and bytes to it unchanged.
 */
package com.dorsaza.upos.sdk.scanner;

/**
 * Result of ScannerManager.startScan: retCode 0 with the code read, or a failure.
 */
public interface OnScanListener {
	void onScanResult(int retCode, byte[] result);
}

package com.dorsaza.upos.uapi.device.scanner;

/**
 * Result of Scanner.startScan: retCode 0 with the code read, or a failure.
 */
interface OnScannedListener {
    void onScanResult(int retCode, in byte[] data);
}

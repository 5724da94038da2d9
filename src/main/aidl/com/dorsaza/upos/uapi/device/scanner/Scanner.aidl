package com.dorsaza.upos.uapi.device.scanner;

import com.dorsaza.upos.uapi.device.scanner.OnScannedListener;

/**
 * The device's code scanner.
 */
interface Scanner {
    /** Scans for up to timeout seconds; the listener gets the code read, or a failure. */
    void startScan(int timeout, OnScannedListener listener);
}

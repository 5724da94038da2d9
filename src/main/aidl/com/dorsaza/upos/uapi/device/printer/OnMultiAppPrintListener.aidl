package com.dorsaza.upos.uapi.device.printer;

/**
 * Result of one MultiAppPrinter job: retCode 0 once printed, or a failure.
 */
interface OnMultiAppPrintListener {
    void onPrintResult(int retCode);
}

package com.dorsaza.upos.uapi.device.printer;

/**
 * Result of Printer.startPrint: 0 printed, else the printer's error code.
 */
interface OnPrintListener {
    void onPrintResult(int retCode);
}

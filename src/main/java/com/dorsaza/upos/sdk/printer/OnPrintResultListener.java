/*
 * PrinterManager.startPrint forwards the device's print result code to it unchanged.
 */
package com.dorsaza.upos.sdk.printer;

/**
 * Result of startPrint: 0 printed, else the printer's error code.
 */
public interface OnPrintResultListener {
	void onPrintResult(int retCode);
}

/*
 * Single callback reporting the outcome of a multi-app print job.
 */
package com.dorsaza.upos.sdk.multipleAppPrinter;

/**
 * Result of one multi-app print job: retCode 0 once printed, or a failure.
 */
public interface OnMultiAppPrintResultListener {
	void onPrintResult(int retCode);
}

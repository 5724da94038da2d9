/*
 * Having one method, it can be given as a lambda.
 */
package com.dorsaza.upos.sdk.action.nfc;

/**
 * Result of NfcReaderMannager.readData: status 0 with the data read as hex, or 1 with the reason.
 */
public interface OnReadDataListener {
    void onStatus(int ret, String errMsg);
}

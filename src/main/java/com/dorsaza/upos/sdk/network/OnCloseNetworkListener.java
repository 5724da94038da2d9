/*
 * Single callback reporting the result of closing a network.
 */
package com.dorsaza.upos.sdk.network;

public interface OnCloseNetworkListener {
	void onCloseResult(int retCode);
}

/*
 * Single callback reporting the result of opening a network.
 */
package com.dorsaza.upos.sdk.network;

public interface OnOpenNetworkListener {
	void onOpenResult(int retCode);
}

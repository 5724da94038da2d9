/*
 * Single callback reporting the result of a ping.
 */
package com.dorsaza.upos.sdk.network;

public interface OnPingListener {
	void onPingResult(int retCode);
}

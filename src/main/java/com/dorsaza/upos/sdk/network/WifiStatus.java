/*
 * Wi-Fi state carrying the network name alongside the shared state.
 */
package com.dorsaza.upos.sdk.network;

/**
 * The SSID is set only while connected.
 */
public class WifiStatus extends NetworkStateEntity {
	private String ssid;

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}
}

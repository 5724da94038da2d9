/*
 * Holds one scanned access point's BSSID and network name as strings.
 */
package com.dorsaza.upos.sdk.network;

import com.dorsaza.upos.sdk.SdkService;

/**
 * One Wi-Fi spot found by scanWifiID.
 */
public class WifiSpotEntity implements SdkService {
	/**
	 * The access point's hardware address; several spots may share an SSID but differ here.
	 */
	private String bssid;
	private String ssid;

	public String getBssid() {
		return bssid;
	}

	public void setBssid(String bssid) {
		this.bssid = bssid;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}
}

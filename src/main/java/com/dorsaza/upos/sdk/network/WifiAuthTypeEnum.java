/*
 * Wi-Fi authentication modes, from open to WPA2 pre-shared key.
 */
package com.dorsaza.upos.sdk.network;

public enum WifiAuthTypeEnum {
	OPEN,
	WEP,
	WPA_PSK,
	WPA2_PSK
}

/*
 * Names the network interfaces that the network calls can address.
 */
package com.dorsaza.upos.sdk.network;

public enum NetworkTypeEnum {
	LAN,
	GPRS,
	WIFI
}

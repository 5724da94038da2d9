/*
 * Connection states a network status can report.
 */
package com.dorsaza.upos.sdk.network;

public enum StateEnum {
	UNKNOWN,
	CONNECTED,
	CONNECTING,
	DISCONNECTED,
	DISCONNECTING,
	SUSPENDED
}

/*
 * One object serves as both input and output of a MAC call.
 */
package com.dorsaza.upos.sdk.pinpad;

import com.dorsaza.upos.sdk.SdkService;

/**
 * Data (hex) to MAC, and the MAC (hex) once the call succeeded.
 */
public class MacEntity implements SdkService {
	private String data;
	/**
	 * Null on a fresh entity until a call sets it.
	 */
	private String mac;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}
}

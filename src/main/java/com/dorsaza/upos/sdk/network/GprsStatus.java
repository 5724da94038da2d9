/*
 * Adds GPRS-specific text to the shared network state.
 */
package com.dorsaza.upos.sdk.network;

/**
 * Extra info (the APN) is set only while connected.
 */
public class GprsStatus extends NetworkStateEntity {
	private String extraInfo;

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}
}

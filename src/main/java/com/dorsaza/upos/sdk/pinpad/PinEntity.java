/*
 * Holds the inputs PinPadManager.getPin passes to the device in this order: pan, minLen, maxLen
 * and timeout.
 */
package com.dorsaza.upos.sdk.pinpad;

import com.dorsaza.upos.sdk.SdkService;

/**
 * An online PIN entry: the card number for the PIN block, the PIN's length limits and the timeout (ms).
 */
public class PinEntity implements SdkService {
	private String pan;
	private int minLen;
	private int maxLen;
	/**
	 * A field left unset stays 0, as minLen and maxLen do, and is passed to the device unchanged.
	 */
	private int timeout;

	public String getPan() {
		return pan;
	}

	public void setPan(String pan) {
		this.pan = pan;
	}

	public int getMinLen() {
		return minLen;
	}

	public void setMinLen(int minLen) {
		this.minLen = minLen;
	}

	public int getMaxLen() {
		return maxLen;
	}

	public void setMaxLen(int maxLen) {
		this.maxLen = maxLen;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
}

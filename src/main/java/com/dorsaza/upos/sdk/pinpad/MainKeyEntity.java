/*
 * Pairs a main key slot index with the key text; neither is checked here.
 */
package com.dorsaza.upos.sdk.pinpad;

import com.dorsaza.upos.sdk.SdkService;

/**
 * A main (TMS) key and its index; keyData is hex or plain text as the call says.
 */
public class MainKeyEntity implements SdkService {
	/**
	 * Reads as 0 when never set.
	 */
	private int keyIndex;
	private String keyData;

	public int getKeyIndex() {
		return keyIndex;
	}

	public void setKeyIndex(int keyIndex) {
		this.keyIndex = keyIndex;
	}

	public String getKeyData() {
		return keyData;
	}

	public void setKeyData(String keyData) {
		this.keyData = keyData;
	}
}

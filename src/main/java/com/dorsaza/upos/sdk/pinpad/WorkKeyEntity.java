/*
 * Carries a work key for PinPadManager, which reads all three fields in writeWkey and only
 * workKeyIndex everywhere else.
 */
package com.dorsaza.upos.sdk.pinpad;

import com.dorsaza.upos.sdk.SdkService;

/**
 * A work key: its index, the main key it is encrypted under and the key itself (hex, encrypted).
 */
public class WorkKeyEntity implements SdkService {
	/**
	 * Read only by writeWkey.
	 */
	private int mainKeyIndex;
	private int workKeyIndex;
	/**
	 * Hex string that writeWkey parses with ByteUtils.
	 */
	private String keyData;

	public int getMainKeyIndex() {
		return mainKeyIndex;
	}

	public void setMainKeyIndex(int mainKeyIndex) {
		this.mainKeyIndex = mainKeyIndex;
	}

	public int getWorkKeyIndex() {
		return workKeyIndex;
	}

	public void setWorkKeyIndex(int workKeyIndex) {
		this.workKeyIndex = workKeyIndex;
	}

	public String getKeyData() {
		return keyData;
	}

	public void setKeyData(String keyData) {
		this.keyData = keyData;
	}
}

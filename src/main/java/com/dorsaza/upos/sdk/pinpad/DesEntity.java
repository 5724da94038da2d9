/*
 * One object serves as both input and output of a DES call, so the caller reads the result from
 * the same instance.
 */
package com.dorsaza.upos.sdk.pinpad;

import com.dorsaza.upos.sdk.SdkService;

/**
 * Data (hex) for a DES call, and its result (hex) once the call succeeded.
 */
public class DesEntity implements SdkService {
	private String data;
	/**
	 * Null on a fresh entity until a call fills it.
	 */
	private String result;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}

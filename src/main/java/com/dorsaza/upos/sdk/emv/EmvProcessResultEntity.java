/*
 * Mutable holder that pairs a script-result byte array with a transaction-result string named
 * common; neither setter checks or copies its value.
 */
package com.dorsaza.upos.sdk.emv;

import com.dorsaza.upos.sdk.SdkComponent;

public class EmvProcessResultEntity implements SdkComponent{
	
	/**
	 * 脚本结果
	 */
	private byte[] scriptResult;
	
	/**
	 * 交易结果
	 */
	private String common;
	
	public byte[] getScriptResult() {
		return scriptResult;
	}

	public void setScriptResult(byte[] scriptResult) {
		this.scriptResult = scriptResult;
	}

	public String getCommon() {
		return common;
	}

	public void setCommon(String common) {
		this.common = common;
	}

}

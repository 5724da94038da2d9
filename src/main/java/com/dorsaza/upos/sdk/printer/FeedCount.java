/*
 * Carries the unit and count for PrinterManager.feedPaper, which sends LINE as 0 and POINT as 1.
 */
package com.dorsaza.upos.sdk.printer;

import com.dorsaza.upos.sdk.SdkService;

/**
 * How far feedPaper moves the paper: num lines or pixels.
 */
public class FeedCount implements SdkService {
	/**
	 * Defaults to LINE; num defaults to 0.
	 */
	private FeedUnitEnum unit = FeedUnitEnum.LINE;
	private int num;

	public FeedUnitEnum getUnit() {
		return unit;
	}

	public void setUnit(FeedUnitEnum unit) {
		this.unit = unit;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}

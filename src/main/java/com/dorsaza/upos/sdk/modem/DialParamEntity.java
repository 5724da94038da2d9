/*
 * Holds dial settings with no checks: every string starts null and the outline flag starts false.
 */
package com.dorsaza.upos.sdk.modem;

import com.dorsaza.upos.sdk.SdkService;

/**
 * Plain holder handed to ModemManager.connect: the phone number to dial and, when needOutLine is
 * set, the outline number dialled before it.
 */
public class DialParamEntity implements SdkService {
	private String phoneNumber1;
	/**
	 * False unless set, so a fresh entity asks for no outline.
	 */
	private boolean needOutLine = false;
	private String outLineNumber;

	public String getPhoneNumber1() {
		return phoneNumber1;
	}

	public void setPhoneNumber1(String phoneNumber1) {
		this.phoneNumber1 = phoneNumber1;
	}

	public boolean isNeedOutLine() {
		return needOutLine;
	}

	public void setNeedOutLine(boolean needOutLine) {
		this.needOutLine = needOutLine;
	}

	public String getOutLineNumber() {
		return outLineNumber;
	}

	public void setOutLineNumber(String outLineNumber) {
		this.outLineNumber = outLineNumber;
	}
}

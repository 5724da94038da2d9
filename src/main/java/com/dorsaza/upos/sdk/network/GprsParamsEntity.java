/*
 * Holds the APN settings as plain strings, all null until set and never checked here.
 */
package com.dorsaza.upos.sdk.network;

import com.dorsaza.upos.sdk.SdkService;

/**
 * Plain holder handed to setGprsConfig: the access point and its login.
 */
public class GprsParamsEntity implements SdkService {
	private String apn;
	private String userName;
	/**
	 * Kept as plain text in memory and returned unchanged by the getter.
	 */
	private String password;

	public String getApn() {
		return apn;
	}

	public void setApn(String apn) {
		this.apn = apn;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}

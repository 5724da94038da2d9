package com.dorsaza.upos.sdk.network;

import com.dorsaza.upos.sdk.SdkService;

/**
 * Plain holder handed to setWifiConfig. ssid, password and authType start as null, and the static
 * addressing fields start as empty strings.
 */
public class WifiParamsEntity implements SdkService{
	private String ssid;
	private String password;
	private WifiAuthTypeEnum authType;
	private boolean hidden = false;
	
	private String wifiLocalIP = "";
	private String wifiGate = "";
	/**
	 * Held as a String like the other addressing fields, not as a number.
	 */
	private String prefixLength = "";
	private String wifiDNS1 = "";
	
	/**
	 * Starts true; only setDHCP(false) clears it.
	 */
	private boolean dhcp = true;
	private String wifiDNS2 = "";
	
	
	/**
	 * @return the wifiLocalIP
	 */
	public String getWifiLocalIP() {
		return wifiLocalIP;
	}
	/**
	 * @param wifiLocalIP the wifiLocalIP to set
	 */
	public void setWifiLocalIP(String wifiLocalIP) {
		// No setter checks for null, so any empty-string default can be replaced by null.
		this.wifiLocalIP = wifiLocalIP;
	}
	/**
	 * @return the wifiGate
	 */
	public String getWifiGate() {
		return wifiGate;
	}
	/**
	 * @param wifiGate the wifiGate to set
	 */
	public void setWifiGate(String wifiGate) {
		this.wifiGate = wifiGate;
	}
	/**
	 * @return the prefixLength
	 */
	public String getPrefixLength() {
		return prefixLength;
	}
	/**
	 * @param prefixLength the prefixLength to set
	 */
	public void setPrefixLength(String prefixLength) {
		this.prefixLength = prefixLength;
	}
	/**
	 * @return the wifiDNS1
	 */
	public String getWifiDNS1() {
		return wifiDNS1;
	}
	/**
	 * @param wifiDNS1 the wifiDNS1 to set
	 */
	public void setWifiDNS1(String wifiDNS1) {
		this.wifiDNS1 = wifiDNS1;
	}
	/**
	 * @return the wifiDNS2
	 */
	public String getWifiDNS2() {
		return wifiDNS2;
	}
	/**
	 * @param wifiDNS2 the wifiDNS2 to set
	 */
	public void setWifiDNS2(String wifiDNS2) {
		this.wifiDNS2 = wifiDNS2;
	}

	/**
	 * @return the ssid
	 */
	public String getSsid() {
		return ssid;
	}
	/**
	 * @param ssid the ssid to set
	 */
	public void setSsid(String ssid) {
		this.ssid = ssid;
	}
	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}
	/**
	 * @param password the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}
	/**
	 * @return the authType
	 */
	public WifiAuthTypeEnum getAuthType() {
		return authType;
	}
	/**
	 * @param authType the authType to set
	 */
	public void setAuthType(WifiAuthTypeEnum authType) {
		this.authType = authType;
	}
	/**
	 * @return the hidden
	 */
	public boolean isHidden() {
		return hidden;
	}
	/**
	 * @param hidden the hidden to set
	 */
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
	/**
	 * @return the DHCP flag
	 */
	public boolean isDHCP() {
		return dhcp;
	}
	/**
	 * @param isDHCP the DHCP flag to set
	 */
	public void setDHCP(boolean isDHCP) {
		this.dhcp = isDHCP;
	}
	
	
	
}

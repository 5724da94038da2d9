/*
 * Holds LAN addressing. DHCP starts on, and the static fields start as empty strings rather than
 * null.
 */
package com.dorsaza.upos.sdk.network;

import com.dorsaza.upos.sdk.SdkService;

/**
 * Plain holder handed to setLanConfig; the static addressing fields count only without DHCP.
 */
public class LanParamsEntity implements SdkService {
	private boolean dhcp = true;
	private String lanLocalIP = "";
	private String lanGate = "";
	private String prefixLength = "";
	private String lanDNS1 = "";

	public boolean isDHCP() {
		return dhcp;
	}

	/**
	 * The accessor names spell DHCP in capitals while the field is lower case; both refer to the
	 * same flag.
	 */
	public void setDHCP(boolean isDHCP) {
		this.dhcp = isDHCP;
	}

	public String getLanLocalIP() {
		return lanLocalIP;
	}

	public void setLanLocalIP(String lanLocalIP) {
		this.lanLocalIP = lanLocalIP;
	}

	public String getLanGate() {
		return lanGate;
	}

	public void setLanGate(String lanGate) {
		this.lanGate = lanGate;
	}

	public String getPrefixLength() {
		return prefixLength;
	}

	public void setPrefixLength(String prefixLength) {
		this.prefixLength = prefixLength;
	}

	public String getLanDNS1() {
		return lanDNS1;
	}

	public void setLanDNS1(String lanDNS1) {
		this.lanDNS1 = lanDNS1;
	}
}

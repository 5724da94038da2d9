/*
 * Callback delivering a Wi-Fi scan's return code and the spots it found.
 */
package com.dorsaza.upos.sdk.network;

import java.util.List;

/**
 * The spots list is null when the device sent no scan bundle.
 */
public interface ScanListener {
	void onScanWifiResult(int retCode, List<WifiSpotEntity> spots);
}

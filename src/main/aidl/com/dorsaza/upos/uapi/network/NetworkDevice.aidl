package com.dorsaza.upos.uapi.network;

import android.os.Bundle;

/**
 * The device's LAN, Wi-Fi and GPRS network. The listeners are NetWorkListener binders
 * (NetWorkListener$Stub.asInterface); networkType is NetworkTypeEnum's ordinal.
 */
interface NetworkDevice {
    int setLanConfig(in Bundle config);
    int setWifiConfig(in Bundle config);
    int setGprsConfig(in Bundle config);
    boolean open(int networkType, IBinder listener);
    boolean close(int networkType, IBinder listener);
    void ping(String serverIp, int pingNum, IBinder listener);
    /** Answers onScanWifiResult with a Bundle of BSSID to SSID. */
    void scanWifi(IBinder listener);
}

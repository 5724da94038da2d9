package com.dorsaza.upos.uapi.network;

/**
 * The device's LAN, Wi-Fi and GPRS network.
 */
interface NetworkDevice {
}

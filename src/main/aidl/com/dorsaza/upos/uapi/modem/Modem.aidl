package com.dorsaza.upos.uapi.modem;

/**
 * The device's dial-up modem.
 */
interface Modem {
}

package com.dorsaza.upos.uapi.device.pinpad;

/**
 * The device's PIN pad.
 */
interface PinPad {
}

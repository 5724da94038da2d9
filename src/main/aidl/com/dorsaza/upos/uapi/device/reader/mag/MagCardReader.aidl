package com.dorsaza.upos.uapi.device.reader.mag;

/**
 * The device's magnetic stripe reader.
 */
interface MagCardReader {
}

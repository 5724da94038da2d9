package com.dorsaza.upos.uapi.device.printer;

/**
 * The device's printer.
 */
interface Printer {
}

package com.dorsaza.upos.uapi.device.printer;

/**
 * The device's printer shared by several apps.
 */
interface MultiAppPrinter {
}

package com.dorsaza.upos.uapi.device.scanner;

/**
 * The device's code scanner.
 */
interface Scanner {
}

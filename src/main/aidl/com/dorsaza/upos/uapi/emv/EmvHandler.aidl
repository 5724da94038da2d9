package com.dorsaza.upos.uapi.emv;

/**
 * The device's EMV kernel.
 */
interface EmvHandler {
}

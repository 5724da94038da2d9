/*
 * initPedModule sends the ordinal, so INTERNAL is 0 and EXTERNAL 1.
 */
package com.dorsaza.upos.sdk.pinpad;

/**
 * The PIN pad initPedModule opens: the terminal's own or an external one.
 */
public enum PinPadTypeEnum {
	INTERNAL, EXTERNAL
}

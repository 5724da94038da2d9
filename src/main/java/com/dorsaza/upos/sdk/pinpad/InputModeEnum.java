/*
 * Chooses how key presses are echoed during text entry.
 */
package com.dorsaza.upos.sdk.pinpad;

/**
 * How getText shows the keys pressed: the digits themselves or masked.
 */
public enum InputModeEnum {
	VISIBLE, MASKED
}

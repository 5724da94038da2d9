/*
 * toInt is the ordinal, so LEVEL_n gives n; reordering the constants changes the values.
 */
package com.dorsaza.upos.sdk.printer;

/**
 * Print darkness, 0 (lightest) to 10.
 */
public enum GrayLevelEnum {
	LEVEL_0, LEVEL_1, LEVEL_2, LEVEL_3, LEVEL_4, LEVEL_5, LEVEL_6, LEVEL_7, LEVEL_8, LEVEL_9, LEVEL_10;

	public int toInt() {
		return ordinal();
	}
}

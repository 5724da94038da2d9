/*
 * Five beeper modes, each with a fixed int; toInt, not the ordinal, is what the device gets.
 */
package com.dorsaza.upos.sdk.system;

/**
 * The beeper's modes; toInt() is the value the device's Beeper takes.
 */
public enum BeeperModeEnum {
	NORMAL(0), SUCCESS(1), FAIL(2), INTERVAL(3), ERROR(4);

	private final int value;

	BeeperModeEnum(int value) {
		this.value = value;
	}

	public int toInt() {
		return value;
	}
}

/*
 * toInt returns the code given to each constant, not its ordinal, so reordering the constants
 * keeps the codes.
 */
package com.dorsaza.upos.sdk.cardslot;

/**
 * The LRC check of one magnetic track: 0 passed, 1 failed.
 */
public enum LrcEnum {
    SUCCESS(0),
    FAILED(1);

    private final int value;

    LrcEnum(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }
}

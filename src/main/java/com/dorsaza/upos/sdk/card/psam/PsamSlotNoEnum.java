/*
 * Declaration order fixes the ordinals: PSAM1 is 0 and PSAM3 is 2.
 */
package com.dorsaza.upos.sdk.card.psam;

/**
 * The PSAM (SAM) slots of the device.
 */
public enum PsamSlotNoEnum {
    PSAM1,
    PSAM2,
    PSAM3
}

/*
 * readCard takes these in a Set, so no slot is listed twice.
 */
package com.dorsaza.upos.sdk.cardslot;

/**
 * The card slots a read can use: IC slots 1-3, the RF reader (RFATR: RF with the card's ATR) and
 * the magnetic stripe reader.
 */
public enum CardSlotTypeEnum {
    ICC1,
    ICC2,
    ICC3,
    RF,
    RFATR,
    SWIPE
}

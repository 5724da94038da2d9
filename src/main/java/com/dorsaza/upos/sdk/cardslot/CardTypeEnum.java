/*
 * readCard takes a Set of these, so each type appears at most once per request.
 */
package com.dorsaza.upos.sdk.cardslot;

/**
 * The card types a read can find. The readers name them by toString().
 */
public enum CardTypeEnum {
    MAG_CARD,
    CPUCARD,
    M1CARD,
    M0CARD,
    FELICA,
    INDUSTRYCARD,
    SLE44X2,
    SLE44X8,
    AT24CXX,
    AT88SC102,
    AT88SC1604,
    AT88SC1608,
    FALL_BACK
}

/*
 * Given to CardSlotManager.readCard, which passes it on to ReadCardAction.
 */
package com.dorsaza.upos.sdk.cardslot;

/**
 * Result of a card read: retCode 0 with the card found, or the reader's failure code.
 */
public interface OnCardInfoListener {
    void onCardInfo(int retCode, CardInfoEntity cardInfo);
}

/*
 * A mutable holder of the kind OnCardInfoListener.onCardInfo receives. Every field starts null and
 * stays null unless set, so a consumer must check each field it reads. Accessors pass references
 * straight through, so the cardOther array is shared with whoever set it or got it.
 */
package com.dorsaza.upos.sdk.cardslot;

/**
 * What a card read found: the slot, the card type, the card number, the raw card data of IC/RF
 * cards and, for a swiped card, its tracks with their LRC checks.
 */
public class CardInfoEntity {
    private CardSlotTypeEnum mSlotType;
    private CardTypeEnum acturalEnterType;
    private String cardNo;
    private byte[] cardOther;
    /**
     * tk1 to tk3 hold the track strings; each pairs with the LRC field of the same number below.
     */
    private String tk1;
    private String tk2;
    private String tk3;
    /**
     * An LRC field is null when no check result was set, which is distinct from FAILED.
     */
    private LrcEnum tk1Lrc;
    private LrcEnum tk2Lrc;
    private LrcEnum tk3Lrc;

    public CardSlotTypeEnum getmSlotType() {
        return mSlotType;
    }

    public void setmSlotType(CardSlotTypeEnum mSlotType) {
        this.mSlotType = mSlotType;
    }

    public CardTypeEnum getActuralEnterType() {
        return acturalEnterType;
    }

    public void setActuralEnterType(CardTypeEnum acturalEnterType) {
        this.acturalEnterType = acturalEnterType;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public byte[] getCardOther() {
        return cardOther;
    }

    /**
     * Stores the array reference, not a copy.
     */
    public void setCardOther(byte[] cardOther) {
        this.cardOther = cardOther;
    }

    public String getTk1() {
        return tk1;
    }

    public void setTk1(String tk1) {
        this.tk1 = tk1;
    }

    public String getTk2() {
        return tk2;
    }

    public void setTk2(String tk2) {
        this.tk2 = tk2;
    }

    public String getTk3() {
        return tk3;
    }

    public void setTk3(String tk3) {
        this.tk3 = tk3;
    }

    public LrcEnum getTk1Lrc() {
        return tk1Lrc;
    }

    public void setTk1Lrc(LrcEnum tk1Lrc) {
        this.tk1Lrc = tk1Lrc;
    }

    public LrcEnum getTk2Lrc() {
        return tk2Lrc;
    }

    public void setTk2Lrc(LrcEnum tk2Lrc) {
        this.tk2Lrc = tk2Lrc;
    }

    public LrcEnum getTk3Lrc() {
        return tk3Lrc;
    }

    public void setTk3Lrc(LrcEnum tk3Lrc) {
        this.tk3Lrc = tk3Lrc;
    }
}

/*
 * Turns one record of a card's transaction log into fields with presence flags. The constructor is
 * the only writer: it parses the TLV bytes once and copies each known tag's value, and the getters
 * only read. The flags matter because a missing string reads as null, but a missing number reads
 * as 0, which is also a valid value.
 */
package com.dorsaza.upos.sdk.emv;

import com.dorsaza.upos.sdk.SdkComponent;
import com.dorsaza.upos.sdk.action.nfc.TlvData;
import com.dorsaza.upos.sdk.action.nfc.TlvItem;
import com.dorsaza.upos.sdk.utils.common.ByteUtils;

/**
 * @Description EMV卡交易日志
 **/
public class EmvCardLogEntity implements SdkComponent {

    private boolean amtExist;
    private String amt;
    private boolean otherAmtExist;
    private String otherAmt;
    private boolean dateExist;
    private String transDate;
    private boolean timeExist;
    private String transTime;
    private boolean cntCodeExist;
    private String cntCode;
    private boolean curExist;
    private String curCode;
    private boolean atcExist;
    private int atc;
    private boolean is9Cexist;
    private int serveType;
    private boolean merNameExist;
    private String merName;

    /**
     * 日志记录原始TLV
     **/
    private byte[] tlv;

    /**
     * One record of the card's log, a TLV list. A tag that the record lacks
     * leaves its value unset and its flag false.
     */
    public EmvCardLogEntity(byte[] tlv) {
        // The raw bytes are kept as given, so getTlv returns the caller's array, including the
        // tags this class ignores.
        this.tlv = tlv;
        TlvData data = TlvData.parse(tlv);
        for (int i = 0; i < data.size(); i++) {
            TlvItem item = data.get(i);
            String hex = item.getHexValue();
            // Tags are compared as the text TlvItem reports, so they must match these upper-case
            // constants exactly. Unknown tags fall to default and are dropped. A tag seen twice
            // keeps its last value.
            switch (item.getTag()) {
                // Amount, other amount, date, time, country and currency stay as hex text with no
                // conversion.
                case "9F02":
                    amtExist = true;
                    amt = hex;
                    break;
                case "9F03":
                    otherAmtExist = true;
                    otherAmt = hex;
                    break;
                case "9A":
                    dateExist = true;
                    transDate = hex;
                    break;
                case "9F21":
                    timeExist = true;
                    transTime = hex;
                    break;
                case "9F1A":
                    cntCodeExist = true;
                    cntCode = hex;
                    break;
                case "5F2A":
                    curExist = true;
                    curCode = hex;
                    break;
                case "9F36":
                    atcExist = true;
                    // The transaction counter is parsed as a hex number, for example 001A gives
                    // 26. A value above 7FFFFFFF would make parseInt throw NumberFormatException
                    // out of the constructor.
                    atc = Integer.parseInt(hex, 16);
                    break;
                case "9C":
                    is9Cexist = true;
                    // The 9C byte gets the same hex parse, for example 20 gives 32.
                    serveType = Integer.parseInt(hex, 16);
                    break;
                case "9F4E":
                    merNameExist = true;
                    // The merchant name is decoded from the raw value bytes as ASCII text instead
                    // of kept as hex.
                    merName = ByteUtils.ascii2Str(item.getValue());
                    break;
                default:
                    break;
            }
        }
    }

    public boolean isAmtExist() {
        return amtExist;
    }

    public String getAmt() {
        return amt;
    }

    public boolean isOtherAmtExist() {
        return otherAmtExist;
    }

    public String getOtherAmt() {
        return otherAmt;
    }

    public boolean isDateExist() {
        return dateExist;
    }

    public String getTransDate() {
        return transDate;
    }

    public boolean isTimeExist() {
        return timeExist;
    }

    public String getTransTime() {
        return transTime;
    }

    public boolean isCntCodeExist() {
        return cntCodeExist;
    }

    public String getCntCode() {
        return cntCode;
    }

    public boolean isCurExist() {
        return curExist;
    }

    public String getCurCode() {
        return curCode;
    }

    public boolean isAtcExist() {
        return atcExist;
    }

    public int getAtc() {
        return atc;
    }

    public boolean isIs9Cexist() {
        return is9Cexist;
    }

    public int getServeType() {
        return serveType;
    }

    public boolean isMerNameExist() {
        return merNameExist;
    }

    public String getMerName() {
        return merName;
    }

    public byte[] getTlv() {
        return tlv;
    }
}

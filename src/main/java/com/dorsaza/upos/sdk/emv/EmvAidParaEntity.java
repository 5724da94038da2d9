/*
 * A mutable holder for the settings of one EMV application, each kept in raw form: single bytes,
 * byte arrays and a few separate length counts. Nothing is checked or derived; setters store what
 * they get, getters return it, and fields never set stay 0 or null. Arrays go in and out by
 * reference, so changing an array after setting it, or one obtained from a getter, changes the
 * entity too.
 */
package com.dorsaza.upos.sdk.emv;

import com.dorsaza.upos.sdk.SdkComponent;

/**
 * @Description EMV AID参数
 **/
public class EmvAidParaEntity implements SdkComponent {

    /**
     * AID_Length is kept apart from AID and never compared with AID.length here, so whoever fills
     * the entity must set both.
     */
    private byte[] AID;

    private int AID_Length;

    /**
     * Java bytes are signed: a stored 0x80 in any byte field reads back as -128 when widened to
     * int, so mask it with & 0xFF to get 128.
     */
    private byte appSelIndicator;

    private byte terminalPriority;

    /**
     * The domestic fields here and the Int and International ones below form two matching sets,
     * each with one byte pair and two arrays.
     */
    private byte maxTargetDomestic;

    private byte targetPercentageDomestic;

    /**
     * Array fields have no fixed length here; their size and byte order are whatever the caller
     * supplies.
     */
    private byte[] TFL_Domestic;

    private byte[] thresholdValueDomestic;

    private byte maxTargetPercentageInt;

    private byte targetPercentageInt;

    private byte[] TFL_International;

    private byte[] thresholdValueInt;

    private byte[] termAppVer;

    private byte[] merCateCode;

    private byte transCateCode;

    private byte[] trnCurrencyCode;

    private byte[] termCountryCode;

    /**
     * The three TAC arrays are independent fields; nothing here relates one to another.
     */
    private byte[] TAC_Default;

    private byte[] TAC_Denial;

    private byte[] TAC_Online;

    private byte[] DDOL;

    /**
     * DDOL_Length is a byte while AID_Length and TDOL_Length are ints, so a DDOL length of 200
     * stored as (byte) 200 reads back as -56.
     */
    private byte DDOL_Length;

    private byte[] TDOL;

    private int TDOL_Length;

    private byte trnCurrencyExp;

    private byte[] EC_TFL;

    /**
     * termType is a single byte, while termCap and addTermCap below are arrays.
     */
    private byte termType;

    private byte[] termCap;

    private byte[] addTermCap;

    /**
     * The RF limits are byte arrays, not numbers, so the entity does no comparison or ordering
     * between them.
     */
    private byte[] RFOfflineLimit;

    private byte[] RFTransLimit;

    private byte[] RFCVMLimit;

    private byte[] transProp;

    private byte statusCheck;

    private byte[] acquirerID;

    /**
     * Returns the stored array, not a copy; every array getter below does the same.
     */
    public byte[] getAID() {
        return AID;
    }

    /**
     * Stores the caller's array reference; every array setter below does the same.
     */
    public void setAID(byte[] AID) {
        this.AID = AID;
    }

    public int getAID_Length() {
        return AID_Length;
    }

    /**
     * Stores the count as given, even if it differs from the AID array's length.
     */
    public void setAID_Length(int AID_Length) {
        this.AID_Length = AID_Length;
    }

    public byte getAppSelIndicator() {
        return appSelIndicator;
    }

    public void setAppSelIndicator(byte appSelIndicator) {
        this.appSelIndicator = appSelIndicator;
    }

    public byte getTerminalPriority() {
        return terminalPriority;
    }

    public void setTerminalPriority(byte terminalPriority) {
        this.terminalPriority = terminalPriority;
    }

    public byte getMaxTargetDomestic() {
        return maxTargetDomestic;
    }

    public void setMaxTargetDomestic(byte maxTargetDomestic) {
        this.maxTargetDomestic = maxTargetDomestic;
    }

    public byte getTargetPercentageDomestic() {
        return targetPercentageDomestic;
    }

    public void setTargetPercentageDomestic(byte targetPercentageDomestic) {
        this.targetPercentageDomestic = targetPercentageDomestic;
    }

    public byte[] getTFL_Domestic() {
        return TFL_Domestic;
    }

    public void setTFL_Domestic(byte[] TFL_Domestic) {
        this.TFL_Domestic = TFL_Domestic;
    }

    public byte[] getThresholdValueDomestic() {
        return thresholdValueDomestic;
    }

    public void setThresholdValueDomestic(byte[] thresholdValueDomestic) {
        this.thresholdValueDomestic = thresholdValueDomestic;
    }

    public byte getMaxTargetPercentageInt() {
        return maxTargetPercentageInt;
    }

    public void setMaxTargetPercentageInt(byte maxTargetPercentageInt) {
        this.maxTargetPercentageInt = maxTargetPercentageInt;
    }

    public byte getTargetPercentageInt() {
        return targetPercentageInt;
    }

    public void setTargetPercentageInt(byte targetPercentageInt) {
        this.targetPercentageInt = targetPercentageInt;
    }

    public byte[] getTFL_International() {
        return TFL_International;
    }

    public void setTFL_International(byte[] TFL_International) {
        this.TFL_International = TFL_International;
    }

    public byte[] getThresholdValueInt() {
        return thresholdValueInt;
    }

    public void setThresholdValueInt(byte[] thresholdValueInt) {
        this.thresholdValueInt = thresholdValueInt;
    }

    public byte[] getTermAppVer() {
        return termAppVer;
    }

    public void setTermAppVer(byte[] termAppVer) {
        this.termAppVer = termAppVer;
    }

    public byte[] getMerCateCode() {
        return merCateCode;
    }

    public void setMerCateCode(byte[] merCateCode) {
        this.merCateCode = merCateCode;
    }

    public byte getTransCateCode() {
        return transCateCode;
    }

    public void setTransCateCode(byte transCateCode) {
        this.transCateCode = transCateCode;
    }

    public byte[] getTrnCurrencyCode() {
        return trnCurrencyCode;
    }

    public void setTrnCurrencyCode(byte[] trnCurrencyCode) {
        this.trnCurrencyCode = trnCurrencyCode;
    }

    public byte[] getTermCountryCode() {
        return termCountryCode;
    }

    public void setTermCountryCode(byte[] termCountryCode) {
        this.termCountryCode = termCountryCode;
    }

    public byte[] getTAC_Default() {
        return TAC_Default;
    }

    public void setTAC_Default(byte[] TAC_Default) {
        this.TAC_Default = TAC_Default;
    }

    public byte[] getTAC_Denial() {
        return TAC_Denial;
    }

    public void setTAC_Denial(byte[] TAC_Denial) {
        this.TAC_Denial = TAC_Denial;
    }

    public byte[] getTAC_Online() {
        return TAC_Online;
    }

    public void setTAC_Online(byte[] TAC_Online) {
        this.TAC_Online = TAC_Online;
    }

    public byte[] getDDOL() {
        return DDOL;
    }

    public void setDDOL(byte[] DDOL) {
        this.DDOL = DDOL;
    }

    /**
     * Returns a signed byte; getDDOL_Length() & 0xFF gives 200 back from -56.
     */
    public byte getDDOL_Length() {
        return DDOL_Length;
    }

    /**
     * Callers with an int length must cast, and any value above 127 wraps negative.
     */
    public void setDDOL_Length(byte DDOL_Length) {
        this.DDOL_Length = DDOL_Length;
    }

    public byte[] getTDOL() {
        return TDOL;
    }

    public void setTDOL(byte[] TDOL) {
        this.TDOL = TDOL;
    }

    public int getTDOL_Length() {
        return TDOL_Length;
    }

    /**
     * An int, so unlike setDDOL_Length no cast or wrap happens here.
     */
    public void setTDOL_Length(int TDOL_Length) {
        this.TDOL_Length = TDOL_Length;
    }

    public byte getTrnCurrencyExp() {
        return trnCurrencyExp;
    }

    public void setTrnCurrencyExp(byte trnCurrencyExp) {
        this.trnCurrencyExp = trnCurrencyExp;
    }

    public byte[] getEC_TFL() {
        return EC_TFL;
    }

    public void setEC_TFL(byte[] EC_TFL) {
        this.EC_TFL = EC_TFL;
    }

    public byte getTermType() {
        return termType;
    }

    public void setTermType(byte termType) {
        this.termType = termType;
    }

    public byte[] getTermCap() {
        return termCap;
    }

    public void setTermCap(byte[] termCap) {
        this.termCap = termCap;
    }

    public byte[] getAddTermCap() {
        return addTermCap;
    }

    public void setAddTermCap(byte[] addTermCap) {
        this.addTermCap = addTermCap;
    }

    public byte[] getRFOfflineLimit() {
        return RFOfflineLimit;
    }

    public void setRFOfflineLimit(byte[] RFOfflineLimit) {
        this.RFOfflineLimit = RFOfflineLimit;
    }

    public byte[] getRFTransLimit() {
        return RFTransLimit;
    }

    public void setRFTransLimit(byte[] RFTransLimit) {
        this.RFTransLimit = RFTransLimit;
    }

    public byte[] getRFCVMLimit() {
        return RFCVMLimit;
    }

    public void setRFCVMLimit(byte[] RFCVMLimit) {
        this.RFCVMLimit = RFCVMLimit;
    }

    public byte[] getTransProp() {
        return transProp;
    }

    public void setTransProp(byte[] transProp) {
        this.transProp = transProp;
    }

    /**
     * statusCheck is one raw byte, and nothing here gives its value a meaning.
     */
    public byte getStatusCheck() {
        return statusCheck;
    }

    public void setStatusCheck(byte statusCheck) {
        this.statusCheck = statusCheck;
    }

    public byte[] getAcquirerID() {
        return acquirerID;
    }

    /**
     * Passing null is allowed and makes getAcquirerID return null.
     */
    public void setAcquirerID(byte[] acquirerID) {
        this.acquirerID = acquirerID;
    }
}

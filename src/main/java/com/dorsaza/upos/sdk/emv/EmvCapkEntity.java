/*
 * Holds one EMV certification authority public key as plain fields: the RID and index that name
 * it, the hash and key algorithm indicators, the modulus and exponent with their lengths, a
 * checksum and an expiry date. No setter checks or converts anything. Every array setter keeps the
 * caller's array itself, so later writes to that array show through the getters.
 */
package com.dorsaza.upos.sdk.emv;

import com.dorsaza.upos.sdk.SdkComponent;

/**
 * @Description EMV CA公钥
 **/
public class EmvCapkEntity implements SdkComponent {

    /**
     * With CA_PKIndex this names the key, the same pair that onSetCAPubkey reports as rid and
     * index.
     */
    private byte[] RID;

    private byte CA_PKIndex;

    private byte CA_HashAlgoIndicator;

    private byte CA_PKAlgoIndicator;

    /**
     * Stored on its own. The class never derives it from CAPKModulus or compares the two, so the
     * caller sets both.
     */
    private int lengthOfCAPKModulus;

    private byte[] CAPKModulus;

    /**
     * Likewise kept apart from CAPKExponent; nothing ties the two together.
     */
    private int lengthOfCAPKExponent;

    private byte[] CAPKExponent;

    /**
     * Stored as given; nothing here computes or verifies it.
     */
    private byte[] checksumHash;

    private byte[] CAPKExpDate;

    public byte[] getRID() {
        return RID;
    }

    public void setRID(byte[] RID) {
        this.RID = RID;
    }

    public byte getCA_PKIndex() {
        return CA_PKIndex;
    }

    public void setCA_PKIndex(byte CA_PKIndex) {
        this.CA_PKIndex = CA_PKIndex;
    }

    public byte getCA_HashAlgoIndicator() {
        return CA_HashAlgoIndicator;
    }

    public void setCA_HashAlgoIndicator(byte CA_HashAlgoIndicator) {
        this.CA_HashAlgoIndicator = CA_HashAlgoIndicator;
    }

    public byte getCA_PKAlgoIndicator() {
        return CA_PKAlgoIndicator;
    }

    public void setCA_PKAlgoIndicator(byte CA_PKAlgoIndicator) {
        this.CA_PKAlgoIndicator = CA_PKAlgoIndicator;
    }

    public int getLengthOfCAPKModulus() {
        return lengthOfCAPKModulus;
    }

    public void setLengthOfCAPKModulus(int lengthOfCAPKModulus) {
        this.lengthOfCAPKModulus = lengthOfCAPKModulus;
    }

    public byte[] getCAPKModulus() {
        return CAPKModulus;
    }

    public void setCAPKModulus(byte[] CAPKModulus) {
        this.CAPKModulus = CAPKModulus;
    }

    public int getLengthOfCAPKExponent() {
        return lengthOfCAPKExponent;
    }

    public void setLengthOfCAPKExponent(int lengthOfCAPKExponent) {
        this.lengthOfCAPKExponent = lengthOfCAPKExponent;
    }

    public byte[] getCAPKExponent() {
        return CAPKExponent;
    }

    public void setCAPKExponent(byte[] CAPKExponent) {
        this.CAPKExponent = CAPKExponent;
    }

    public byte[] getChecksumHash() {
        return checksumHash;
    }

    public void setChecksumHash(byte[] checksumHash) {
        this.checksumHash = checksumHash;
    }

    public byte[] getCAPKExpDate() {
        return CAPKExpDate;
    }

    public void setCAPKExpDate(byte[] CAPKExpDate) {
        this.CAPKExpDate = CAPKExpDate;
    }
}

/*
 * Carries one APDU command and the card's reply across processes as a Parcelable. writeToParcel
 * and readFromParcel must keep the same field order, since the parcel holds no names, and CREATOR
 * builds an empty instance and fills it through readFromParcel. Getters and setters hand arrays
 * over by reference, with no copying.
 */
package com.dorsaza.upos.uapi.card.cpu;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One APDU exchange: the command (CLA, INS, P1, P2, Lc, data in, Le) and the card's answer
 * (SW1, SW2, data out and its length).
 */
public class APDUCmd implements Parcelable {
    private byte cla;
    private byte ins;
    private byte p1;
    private byte p2;
    private int lc;
    private byte le;
    /**
     * Starts empty rather than null; a null set here is written by writeByteArray as a null array
     * and comes back null from createByteArray.
     */
    private byte[] dataIn = new byte[0];
    private byte swa;
    private byte swb;
    private byte[] dataOut = new byte[0];
    /**
     * Kept apart from dataOut, so nothing ties it to dataOut.length; it travels as its own int
     * after the array.
     */
    private int dataOutLen;

    public APDUCmd() {
    }

    public static final Creator<APDUCmd> CREATOR = new Creator<APDUCmd>() {
        @Override
        public APDUCmd createFromParcel(Parcel in) {
            // Fields keep their defaults only until readFromParcel overwrites every one of them.
            APDUCmd cmd = new APDUCmd();
            cmd.readFromParcel(in);
            return cmd;
        }

        @Override
        public APDUCmd[] newArray(int size) {
            return new APDUCmd[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeByte(cla);
        out.writeByte(ins);
        out.writeByte(p1);
        out.writeByte(p2);
        out.writeInt(lc);
        out.writeByte(le);
        out.writeByteArray(dataIn);
        out.writeByte(swa);
        out.writeByte(swb);
        out.writeByteArray(dataOut);
        out.writeInt(dataOutLen);
    }

    /**
     * Public, so a caller holding an object can refill it in place from a reply parcel.
     */
    public void readFromParcel(Parcel in) {
        cla = in.readByte();
        ins = in.readByte();
        p1 = in.readByte();
        p2 = in.readByte();
        lc = in.readInt();
        le = in.readByte();
        dataIn = in.createByteArray();
        swa = in.readByte();
        swb = in.readByte();
        dataOut = in.createByteArray();
        dataOutLen = in.readInt();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    public byte getCla() {
        return cla;
    }

    public void setCla(byte cla) {
        this.cla = cla;
    }

    public byte getIns() {
        return ins;
    }

    public void setIns(byte ins) {
        this.ins = ins;
    }

    public byte getP1() {
        return p1;
    }

    public void setP1(byte p1) {
        this.p1 = p1;
    }

    public byte getP2() {
        return p2;
    }

    public void setP2(byte p2) {
        this.p2 = p2;
    }

    public int getLc() {
        return lc;
    }

    public void setLc(int lc) {
        this.lc = lc;
    }

    public void setLe(byte le) {
        this.le = le;
    }

    public byte[] getDataIn() {
        return dataIn;
    }

    public void setDataIn(byte[] dataIn) {
        this.dataIn = dataIn;
    }

    public byte getSwa() {
        return swa;
    }

    public void setSwa(byte swa) {
        this.swa = swa;
    }

    public byte getSwb() {
        return swb;
    }

    public void setSwb(byte swb) {
        this.swb = swb;
    }

    public byte[] getDataOut() {
        return dataOut;
    }

    public void setDataOut(byte[] dataOut) {
        this.dataOut = dataOut;
    }

    public int getDataOutLen() {
        return dataOutLen;
    }

    public void setDataOutLen(int dataOutLen) {
        this.dataOutLen = dataOutLen;
    }
}

package com.dorsaza.upos.uapi.emv;

import android.os.Bundle;
import com.dorsaza.upos.uapi.emv.OnEcBalanceListener;
import com.dorsaza.upos.uapi.emv.OnEmvCardLogListener;
import com.dorsaza.upos.uapi.emv.OnEmvProcessListener;

/**
 * The device's EMV kernel. AID parameters and CAPKs travel as the JSON of the SDK's converters
 * (plugin.emv.ums), TLVs as bytes; source, channel and black list are the SDK enums' ordinals.
 * The flows call their listener for each step and wait for the matching respond call.
 */
interface EmvHandler {
    int initTermConfig(in byte[] tlvList);
    int setAidParams(in List<String> aidParas);
    List<String> getAidParams();
    int setCapks(in List<String> capks);
    List<String> getCapks();
    int setTlv(in byte[] tag, in byte[] value);
    byte[] getTlv(in byte[] tag, int source);
    int clearLog();
    String getRfErrorCode();
    /** transData: channel, procType, amount and, if set, pinpadType. */
    void startProcess(in Bundle transData, OnEmvProcessListener listener);
    void readCardLog(int channel, OnEmvCardLogListener listener);
    void readEcBalance(int channel, OnEcBalanceListener listener);
    void respondSelApp(int index);
    void respondConfirmCardNo(boolean confirmed);
    void respondCertVerify(boolean verified);
    /** bitField: 2 authCode is given, 4 recvField55 is given (its 71/72 scripts are run). */
    void respondOnlineProc(int bitField, String rejCode, String authCode, in byte[] recvField55);
    void respondAidParameter(String aidPara);
    void respondCaPubkey(String capk);
    void respondRiskManage(int blackList, String floorLimit);
}

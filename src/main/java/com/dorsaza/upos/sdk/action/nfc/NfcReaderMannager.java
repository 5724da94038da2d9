/*
 * Runs a contactless card session that selects an application, authenticates the terminal to the
 * card, and then runs a list of tag-driven steps that the card sends back. readData drives the
 * whole flow, and all outcomes go through reportStatus. That method powers the card off and
 * notifies the listener at most once per session, keyed on the finished flag. Every card command
 * goes through sendApdu, which calls exchangeApdu, which hands a parsed APDUCmd to the card
 * handler. The last response body is kept in recvBuf and recvLen for the caller to read.
 * parseAidList must run before selection, and parseMobileRandom must run before authentication,
 * because each fills fields the later steps read.
 */
package com.dorsaza.upos.sdk.action.nfc;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.SdkComponent;
import com.dorsaza.upos.sdk.action.base.DeviceEngineHolder;
import com.dorsaza.upos.sdk.utils.common.ByteUtils;
import com.dorsaza.upos.sdk.utils.common.CryptoUtils;
import com.dorsaza.upos.uapi.card.cpu.APDUCmd;
import com.dorsaza.upos.uapi.card.cpu.CPUCardHandler;
import com.dorsaza.upos.uapi.engine.DeviceServiceEngine;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Random;

public class NfcReaderMannager implements SdkComponent {

    private static final String TAG = "NfcReaderMannager";
    /**
     * Length of szRespData; both are set only when a 9F0D step is marked for output.
     */
    public int nRespLen;
    public byte[] szRespData;
    /**
     * Cleared at the start of each readData; it is checked before the session starts and between
     * SELECT retries in selectAid, which stop when it is true.
     */
    public boolean isDevFinish;
    /**
     * Session limit in milliseconds, checked against startTime by CheckTimer.
     */
    private long timeoutMillis;
    /**
     * Set by the first reportStatus call so later calls in the same session neither notify the
     * listener again nor let readData continue; callers test it after each helper that may have
     * reported.
     */
    private boolean finished;
    private long startTime;
    /**
     * Body of the last card response, with its length in recvLen; it is overwritten by every
     * sendApdu that gets past the exchange.
     */
    private byte[] recvBuf;
    private Integer recvLen;
    /**
     * Key bytes taken from tag 90 of the key entry whose 8F value matches pinIndex; they are
     * passed to CryptoUtils.encrypt for authentication.
     */
    private byte[] posPinData;
    /**
     * Card random text, the part before the first underscore in the SELECT response.
     */
    private String tlpRandData;
    /**
     * Key index text from the card's SELECT response, matched case-insensitively against 8F
     * values; its first hex byte becomes P2 of the authentication command.
     */
    private String pinIndex;
    /**
     * Position in aidList of the selected application, or -1 when no list entry matched;
     * parseMobileRandom uses it to look for a key inside that entry first.
     */
    private int selectedIndex;
    private DeviceServiceEngine engine;
    private CPUCardHandler cpuCardHandler;
    /**
     * Rebuilt for every exchange, so its status words and output always belong to the most recent
     * command.
     */
    private APDUCmd apduCmd;
    /**
     * Upper-case hex values of the top-level 61 entries, in input order.
     */
    private ArrayList aidList;
    /**
     * Upper-case hex values of the top-level 91 key entries, searched when the selected
     * application has no key of its own.
     */
    private ArrayList pinIndexList;

    public NfcReaderMannager() {
        isDevFinish = false;
        // 60000 ms gives 60 seconds for selection retries before the session gives up.
        timeoutMillis = 60000;// 60秒
        finished = false;
        recvBuf = null;
        recvLen = 0;
        selectedIndex = -1;
        posPinData = null;
        tlpRandData = null;
        pinIndex = null;
        aidList = new ArrayList();
        pinIndexList = new ArrayList();
    }

    public byte[] getRespData() {
        return szRespData;
    }

    /**
     * Results come back only through callback.onStatus: status 0 with hex data on success,
     * otherwise 1 with a message. sAmount must be hex text of at least 12 digits, because the 9F0A
     * step copies 6 decoded bytes. moduleNo and versionNo must be non-null when the card asks for
     * 9F04.
     */
    public void readData(OnReadDataListener callback, String sAmount, String sAIDMeta, String sAidHex, String moduleNo, String versionNo) {

        // The engine and the card handler are fetched lazily and cached; powerOffCard clears the
        // handler, so each session gets a new one.
        if(engine == null){
            engine = DeviceEngineHolder.getInstance().getDeviceServiceEngine();
        }

        if(cpuCardHandler == null){
            try{
                // If the handler cannot be obtained, the method reports and returns before the try
                // block, so powerOffCard in finally does not run for this path.
                cpuCardHandler = engine.getCPUCardHandler(engine.getIccCardReader(7));
            }catch (RemoteException reException){
                reException.printStackTrace();
                reportStatus(1, callback, "应用未初始化");
                return;
            }
        }


        // Without AID metadata nothing is sent to the card and only the empty-list failure is
        // reported.
        if (sAIDMeta != null && sAIDMeta.length() > 0) {
            int i = 0;
            parseAidList(sAIDMeta);
            finished = false;
            tlpRandData = null;
            pinIndex = null;
            // Gets the 8 ASCII digits of the terminal random, which the card must echo back after
            // authentication.
            byte[] srcPosCustom = new byte[0x8];
            isDevFinish = false;
            try {

                BeginTimer();
                // This check runs once, right after the timer starts; when it fails, control skips
                // to the user-closed report after the block.
                if (!CheckTimer(timeoutMillis) && !isDevFinish) {

                    // 2.选择短应用
                    int flag = -1;
                    byte[] szSelect9f01Aid = null;
                    // With an explicit AID, that AID is always the one sent, and the list is
                    // searched only to set selectedIndex. For example, "A000000001" matches the
                    // entry whose 4F value is those 5 bytes, and selectedIndex stays -1 if none
                    // matches.
                    if (sAidHex != null && !sAidHex.isEmpty()) {
                        szSelect9f01Aid = ByteUtils.hexString2ByteArray(sAidHex);
                        selectedIndex = -1;
                        for (i = 0; i < aidList.size(); i++) {
                            Log.d(TAG, "开始选择AID");
                            TlvData dataList = TlvData.parse((String) aidList.get(i));
                            Log.d(TAG, "开始选择AID list:" + aidList.get(i)+" dataList:"+dataList);
                            TlvItem item4F = dataList.find("4f");
                            Log.d(TAG, "开始选择AID 4F:" + item4F);
                            if (item4F != null) {
                                if (Arrays.equals(item4F.getValue(), szSelect9f01Aid)) {
                                    selectedIndex = i;
                                    break;
                                }
                                Log.d(TAG, "开始选择AID 4F:" + item4F.getHexValue());
                            }
                        }
                        Log.d(TAG, "szSelect9f01Aid" + ByteUtils.byteArray2HexString(szSelect9f01Aid) + " selectAIDIndex:" + selectedIndex);
                        // selectAid returns 0 only for status 9000 or 9001, so any other flag
                        // value ends the session below.
                        flag = selectAid(szSelect9f01Aid, callback);
                        Log.d(TAG, "开始选择AID szSelect9f01Aid flag:" + flag);
                    } else {
                        // Without an explicit AID, each 4F in list order is tried until one
                        // selects with 0; entries without 4F keep the previous flag and are
                        // skipped.
                        szSelect9f01Aid = null;
                        i = 0;
                        while (i < aidList.size()) {
                            Log.d(TAG, "开始选择AID");
                            TlvData dataList = TlvData.parse((String) aidList.get(i));
                            Log.d(TAG, "开始选择AID list:" + aidList.get(i)+" dataList:"+dataList);
                            TlvItem item4F = dataList.find("4f");
                            Log.d(TAG, "开始选择AID 4F:" + item4F);
                            if (item4F != null) {
                                szSelect9f01Aid = item4F.getValue();
                                Log.d(TAG, "开始选择AID 4F:" + item4F.getHexValue());
                                flag = selectAid(szSelect9f01Aid, callback);
                            }
                            if (flag == 0) {
                                selectedIndex = i;
                                break;
                            }
                            i++;
                            szSelect9f01Aid = null;
                        }
                        szSelect9f01Aid = null;
                    }

                    // If selectAid already reported (timeout or cancel), this second reportStatus
                    // only powers off again, because finished is already set.
                    if (flag != 0) {
                        reportStatus(1, callback, "选择应用失败");
                        return;
                    }

                    Log.d(TAG, "选择AID成功 bExtAuthFlag:" + true);

                    // recvBuf still holds the SELECT response here. Its text yields the card
                    // random, the key index and, through the key lookup, posPinData.
                    if (recvBuf != null && recvBuf.length > 0) {
                        parseMobileRandom(callback);
                        if (finished) {
                            return;
                        }
                    }

                    // Builds 8 decimal digits, one per byte of srcPosCustom; for example, digits
                    // 3,0,7,1,9,4,2,8 give "30719428", whose ASCII bytes go into srcPosCustom.
                    StringBuilder szPosRand = new StringBuilder();
                    Random rand = new SecureRandom();
                    for (i = 0; i < srcPosCustom.length; i++) {
                        szPosRand.append(rand.nextInt(10));

                    }
                    Log.d(TAG, "获取POS端随机数成功  szPosRand:" + szPosRand.toString());
                    System.arraycopy(szPosRand.toString().getBytes(), 0, srcPosCustom, 0, srcPosCustom.length);

                    // 外部认证
                    Log.d(TAG, "开始外部认证");
                    // The plaintext is the card random text followed by the 8 terminal digits,
                    // both as platform-default bytes.
                    byte[] szMagRand = ByteUtils.merage(tlpRandData.getBytes(), szPosRand.toString().getBytes());
                    Log.d(TAG, "开始外部认证 随机数 " + ByteUtils.ascii2Str(szMagRand) + " posPinData:" + posPinData);
                    byte[] extAuthData = CryptoUtils.encrypt(szMagRand, posPinData);
                    Log.d(TAG, "加密后数据 extAuthData：" + ByteUtils.byteArray2HexString(extAuthData));
                    if (pinIndex == null || pinIndex.isEmpty()) {
                        reportStatus(1, callback, "密钥索引不存在");
                        return;
                    }
                    // Only the first byte of the decoded index is used; for example, pinIndex "01"
                    // gives 0x01 as P2.
                    byte index = ByteUtils.hexString2ByteArray(pinIndex)[0];
                    Log.d(TAG, "外部认证索引号 index:" + index);
                    // 00 28 00 索引 10 + 加密后数据的前16字节
                    byte[] sendbuf = {0x00, 0x28, 0x00, index, 0x10};
                    // The 5-byte header declares 0x10 = 16 data bytes, so exactly the first 16
                    // bytes of the ciphertext follow, and exchangeApdu sees length 21 = 5 + 16.
                    sendbuf = ByteUtils.merage(sendbuf, ByteUtils.subBytes(extAuthData, 0, 16));
                    Log.d(TAG, "外部认证sendbuf：" + ByteUtils.byteArray2HexString(sendbuf) + " index:" + index);
                    // Up to three attempts; after the third failure the helper reports and sets
                    // finished, which is tested next.
                    sendApduWithRetry(callback, sendbuf, "外部认证失败");
                    if (finished) {
                        Log.d(TAG, "外部认证失败  退出当前应用");
                        return;
                    }
                    Log.d(TAG, "外部认证成功 recvBuf:" + recvBuf);

                    // The card must return the terminal's 8-digit random in the first 8 response
                    // bytes; a mismatch stops the session before any record is read.
                    byte[] recRam = ByteUtils.subBytes(recvBuf, 0, 8);
                    Log.d(TAG, "认证成功  szPosRand:" + ByteUtils.ascii2Str(srcPosCustom) + " recRam:" + ByteUtils.ascii2Str(recRam));
                    boolean b = Arrays.equals(srcPosCustom, recRam);
                    if (!b) {
                        reportStatus(1, callback, "身份认证未通过");
                        return;
                    }
                    Log.d(TAG, "外部认证成功");

                    // 6.读取记录文件
                    Log.d(TAG, "开始读取记录文件");
                    // Le 0xFF asks for up to 255 bytes; the response body holds the TLV step list
                    // walked below.
                    byte[] readRecordBuf = {0x00, (byte) 0xB2, 0x01, 0x0C, (byte) 0xFF};
                    sendApduWithRetry(callback, readRecordBuf, "读取记录文件失败");
                    if (finished) {
                        return;
                    }

                    // 7.接受参数集合并解析
                    TlvData tlvlist = TlvData.parse(ByteUtils.subBytes(recvBuf, 0, recvLen));
                    Log.d(TAG, "开始解析指令流 tlvlist:" + tlvlist);
                    String tag;
                    // cmdDataList collects the items that a later 9F02 step writes to the card; a
                    // 9F01 step resets it. outDataList is only appended to in this method.
                    TlvData cmdDataList = new TlvData();
                    TlvData outDataList = new TlvData();
                    boolean bDataReady = false;
                    for (i = 0; i < tlvlist.size(); i++) {
                        TlvItem item = tlvlist.get(i);
                        tag = item.getTag();
                        Log.d(TAG, "执行指令流getTag" + item.getTag());
                        // 8.解析9f01 短应用标识
                        if (tag.toUpperCase().equals("9F01")) {
                            // A 9F01 value is a length byte followed by that many AID bytes. For
                            // example, 05 A0 00 00 00 01 gives a 5-byte AID, which becomes the
                            // success data when the list ends.
                            Log.d(TAG, "执行9f01");
                            byte[] by9f01 = item.getValue();
                            // 第一个字节为标识长度
                            szSelect9f01Aid = ByteUtils.subBytes(by9f01, 1, by9f01[0]);
                            Log.d(TAG, "9F01 szSelect9f01Aid" + ByteUtils.byteArray2HexString(szSelect9f01Aid));
                            // Reads the byte that follows the AID, so the value must be at least
                            // length + 2 bytes long or the read throws and ends in the generic
                            // failure.
                            byte bExceptionDataFlag = by9f01[by9f01[0] + 0x01];

                            // 重新计时
                            BeginTimer();
                            // Each 9F01 restarts the timer and starts a new batch of items, and
                            // bDataReady marks that at least one 9F01 was seen.
                            cmdDataList = new TlvData();
                            bDataReady = true;
                            continue;
                        }

                        // 9.解析9f02 将组好的数据写入卡片
                        if (tag.toUpperCase().equals("9F02")) {
                            Log.d(TAG, "执行9f02");
                            // Writes the collected items as one command with P1 02 and P2 0C. Lc
                            // is the byte length of the serialized list, so the list must stay
                            // within 255 bytes for the cast to keep its value.
                            byte[] sendBuf = { 0x00, (byte) 0xDC, 0x02, 0x0C, 0x00};
                            byte[] data = cmdDataList.toBytes();
                            sendBuf[4] = (byte) data.length;
                            byte[] szDereFileData = ByteUtils.merage(sendBuf, data);
                            sendApduWithRetry(callback, szDereFileData, "APDU 9f02指令交互错");
                            if (finished) {
                                return;
                            }
                            continue;
                        }

                        // 10.解析9f03
                        if (tag.toUpperCase().equals("9F03")) {
                            byte[] szEnableCardFlg = new byte[256];
                            byte[] szCmdInData = item.getValue();
                            // 第一个字节为输出标识，其后为要发送的指令
                            byte byoutFlag = szCmdInData[0];

                            // In a 9F03 value, the first byte is the output flag and the remaining
                            // bytes are a raw APDU sent as they are.
                            sendApduWithRetry(callback, ByteUtils.subBytes(szCmdInData, 1, szCmdInData.length - 1), "APDU 9F03指令交互错");
                            if (finished) {
                                return;
                            }

                            // The stored result is SW1, SW2, the body length as one byte, then the
                            // body. For example, a 4-byte reply with 9000 gives 90 00 04 plus 4
                            // bytes, 7 in all.
                            szEnableCardFlg[0] = apduCmd.getSwa();
                            szEnableCardFlg[1] = apduCmd.getSwb();
                            // 获取后续数据域长度
                            szEnableCardFlg[2] = recvLen.byteValue();
                            System.arraycopy(recvBuf, 0, szEnableCardFlg, 3, recvLen);
                            szEnableCardFlg = ByteUtils.subBytes(szEnableCardFlg, 0, recvLen + 3);

                            // Across these steps, flag 0x00 or 0x02 means the item is added for
                            // the next 9F02 write; other flags drop it.
                            if (byoutFlag == 0x00 || byoutFlag == 0x02) {

                                // 组TLV
                                cmdDataList.add(TlvItem.create("9F03", szEnableCardFlg));
                            }

                            continue;
                        }

                        // 11.解析9f04 终端型号与软件版本
                        if (tag.toUpperCase().equals("9F04")) {

                            // Builds 24 bytes: the model in bytes 0 to 15 and the version in bytes
                            // 16 to 23, each truncated or zero-padded. For example, a model "N5"
                            // fills 2 bytes followed by 14 zeros.
                            Log.d(TAG, "执行9f04");
                            byte[] word = new byte[256];
                            byte bIccData = item.getValue()[0];
                            String sModelNo = moduleNo;
                            String sSoftVersion = versionNo;
                            Log.d(TAG, "执行9f04 moduleNo："+moduleNo +" versionNo:"+versionNo);
                            byte[] Model = sModelNo.getBytes();
                            byte[] SofeVersion = sSoftVersion.getBytes();
                            // 型号16字节、版本8字节，不足补0
                            System.arraycopy(Model, 0, word, 0, Math.min(Model.length, 16));
                            System.arraycopy(SofeVersion, 0, word, 16, Math.min(SofeVersion.length, 8));
                            byte[] SBReaderData = ByteUtils.subBytes(word, 0, 24);
                            if (bIccData == 0x00 || bIccData == 0x02) {
                                cmdDataList.add(TlvItem.create("9F04", SBReaderData));
                            }
                            Log.d(TAG, "执行9f04 end");
                            continue;
                        }

                        // 9F05 is accepted and ignored.
                        if (tag.toUpperCase().equals("9F05")) {
                            Log.d(TAG, "执行9f05");
                            continue;
                        }

                        // 解析9f06
                        if (tag.toUpperCase().equals("9F06")) {
                            // 9F06, 9F07, 9F09, 9F0B and 9F0C each add an item with an empty value
                            // when their flag is 0x00 or 0x02.
                            Log.d(TAG, "执行9f06");
                            byte[] SBReaderData = new byte[0];
                            byte bIccData = item.getValue()[0];
                            if (bIccData == 0x00 || bIccData == 0x02) {
                                cmdDataList.add(TlvItem.create("9F06", SBReaderData));
                            }
                            continue;
                        }

                        // 解析9f07
                        if (tag.toUpperCase().equals("9F07")) {
                            Log.d(TAG, "执行9f07");
                            byte[] SBReaderData = new byte[0];
                            byte bIccData = item.getValue()[0];
                            if (bIccData == 0x00 || bIccData == 0x02) {
                                cmdDataList.add(TlvItem.create("9F07", SBReaderData));
                            }
                            continue;
                        }

                        // 解析9f08 获取终端时间
                        if (tag.toUpperCase().equals("9F08")) {
                            Log.d(TAG, "执行9f08");

                            byte[] SBReaderData = new byte[256];
                            byte bIccData = item.getValue()[0];

                            // Local time as exactly 14 digits, year through seconds, with no
                            // separators.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                            String sCurrentdate = dateFormat.format(new Date());
                            System.arraycopy(sCurrentdate.getBytes(), 0, SBReaderData, 0, 14);
                            byte[] b14Data = ByteUtils.subBytes(SBReaderData, 0, 14);
                            if (bIccData == 0x00 || bIccData == 0x02) {
                                cmdDataList.add(TlvItem.create("9F08", b14Data));
                            }
                            continue;
                        }

                        // 解析9f09
                        if (tag.toUpperCase().equals("9F09")) {
                            Log.d(TAG, "执行9f09");
                            byte[] SBReaderData = new byte[0];
                            byte bIccData = item.getValue()[0];
                            if (bIccData == 0x00 || bIccData == 0x02) {
                                cmdDataList.add(TlvItem.create("9F09", SBReaderData));
                            }
                            continue;
                        }

                        // 解析9f0A 交易金额
                        if (tag.toUpperCase().equals("9F0A")) {
                            Log.d(TAG, "执行9f0A");
                            byte[] SBReaderData = new byte[256];
                            byte bIccData = item.getValue()[0];
                            Log.d(TAG, "Amount:" + sAmount);
                            // Takes the first 6 bytes of the decoded amount, so "000000001000"
                            // becomes 00 00 00 00 10 00. Shorter text makes the copy throw, which
                            // ends in the generic failure.
                            System.arraycopy(ByteUtils.hexString2ByteArray(sAmount), 0, SBReaderData, 0, 6);
                            byte[] szCashData = ByteUtils.subBytes(SBReaderData, 0, 6);
                            if (bIccData == 0x00 || bIccData == 0x02) {
                                cmdDataList.add(TlvItem.create("9F0A", szCashData));
                            }
                            continue;
                        }

                        // 解析9f0B
                        if (tag.toUpperCase().equals("9F0B")) {
                            Log.d(TAG, "执行9f0B");
                            byte[] SBReaderData = new byte[0];
                            byte bIccData = item.getValue()[0];
                            if (bIccData == 0x00 || bIccData == 0x02) {
                                cmdDataList.add(TlvItem.create("9F0B", SBReaderData));
                            }
                            continue;
                        }

                        // 解析9f0C
                        if (tag.toUpperCase().equals("9F0C")) {
                            Log.d(TAG, "执行9f0C");
                            byte[] SBReaderData = new byte[0];
                            byte bIccData = item.getValue()[0];
                            if (bIccData == 0x00 || bIccData == 0x02) {
                                cmdDataList.add(TlvItem.create("9F0C", SBReaderData));
                            }
                            continue;
                        }

                        // 解析9f0D 读取记录数据
                        if (tag.toUpperCase().equals("9F0D")) {
                            // Reads the record again with Le 0xFF, up to three times; flag 0x01 or
                            // 0x02 makes the record the session result.
                            byte[] SBReaderData = new byte[256];
                            byte bIccData = item.getValue()[0];

                            // Le = 0xFF
                            byte[] szReqFF = new byte[]{0x00, (byte) 0xB2, 0x01, 0x0C, (byte) 0xFF};
                            // 获取FF长度的交易数据，最多尝试3次
                            for (int iTryTimes = 3; iTryTimes > 0; iTryTimes--) {
                                // Clears the previous response so a failed attempt cannot leave
                                // old data that looks like this read.
                                if (recvBuf != null && recvBuf.length > 0) {
                                    recvBuf = null;
                                }

                                // Success here means status 9000 or 9001; recvLen is at most 255,
                                // so the record fits in the 256-byte buffer.
                                if (sendApdu(callback, szReqFF, "APDU 9F0D指令交互错", false, true) == 0) {
                                    System.arraycopy(recvBuf, 0, SBReaderData, 0, recvLen);
                                    byte[] writtenData = ByteUtils.subBytes(SBReaderData, 0, recvLen);
                                    TlvItem item_temp = TlvItem.create("9F0D", writtenData);

                                    if (bIccData == 0x00 || bIccData == 0x02) {
                                        cmdDataList.add(item_temp);
                                    }

                                    // With flag 0x00 the record is only queued for writing, and
                                    // the step list continues after the break.
                                    if (bIccData != 0x01 && bIccData != 0x02) {
                                        break;
                                    }
                                    // With flag 0x01 or 0x02 the record is saved to szRespData,
                                    // reported as hex with status 0, and the session ends at once,
                                    // skipping any later steps.
                                    outDataList.add(item_temp);
                                    szRespData = writtenData;
                                    nRespLen = writtenData.length;
                                    Log.d(TAG, "9F0D szCmdOutData:" + ByteUtils.byteArray2HexString(writtenData));
                                    reportStatus(0, callback, ByteUtils.byteArray2HexString(writtenData));
                                    return;
                                }
                                // After the third failed read the session ends with a failure
                                // whether or not the card returned data.
                                if (iTryTimes == 1) {
                                    reportStatus(1, callback, "APDU指令交互错");
                                    if (recvBuf == null || recvBuf.length <= 0) {
                                        return;
                                    }
                                    Log.d(TAG, "9F0D数据获取失败  " + recvLen+" "+ ByteUtils.byteArray2HexString(recvBuf));
                                    return;
                                }
                            }
                            continue;
                        }

                    }

                    // 解析结束
                    if (bDataReady) {
                        // Success data is the hex of the AID from the last 9F01 step, or of the
                        // explicit sAidHex when the list had no 9F01 and reached this point with
                        // bDataReady set.
                        reportStatus(0, callback, ByteUtils.byteArray2HexString(szSelect9f01Aid));
                        return;
                    }
                    // A step list without any 9F01 is treated as a failed exchange.
                    reportStatus(1, callback, "APDU指令交互错");
                    return;
                }
                Log.d(TAG, "交易过程中是否用户关闭_手机222"+isDevFinish);
                // Reached only when the one-time start check at the top of the session fails.
                reportStatus(1, callback, "交易过程中用户关闭");
            } catch (Exception e) {
                // Any runtime failure during the session is reported as the generic APDU error,
                // unless an earlier report already set finished.
                e.printStackTrace();
                reportStatus(1, callback, "APDU指令交互错");
            } finally {
                try {
                    // Always runs; it does nothing if reportStatus already powered off, because
                    // that cleared the handler.
                    powerOffCard();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            reportStatus(1, callback, "AID列表为空");
        }

    }

    /**
     * Marks the start of the window that CheckTimer measures; readData calls it at session start
     * and again at each 9F01 step.
     */
    public long BeginTimer() {
        startTime = System.currentTimeMillis();
        return startTime;
    }

    public long EndTimer(long beginTimer) {
        return System.currentTimeMillis() - beginTimer;
    }

    /**
     * True once elapsed time reaches setTime; with 60000 and a start at time t, it turns true at t
     * + 60000 ms.
     */
    public boolean CheckTimer(long setTime) {
        return setTime <= EndTimer(startTime);
    }

    /**
     * Maps status words to 0 for 9000 or 9001, 2 for 6A86 and 1 for everything else, including
     * 0000. recLen is not used. Callers treat 2 as retryable in selectAid and anything nonzero as
     * failure.
     */
    public static int apudRetCheck(byte sw1, byte sw2, int recLen) throws Exception {
        if (0 == sw1 && 0 == sw2) {
            return 1;
        } else if (0x6A == sw1 && ((byte) 0x86) == sw2) {
            return 2;
        } else if (((byte) 0x90) == sw1 && 1 == sw2) {
            return 0;
        } else if (((byte) 0x90) == sw1 && 0 == sw2) {
            return 0;
        } else if (0x6C == sw1) {
            Log.d(TAG, "APDU返回 长度错误: " + sw2);
            return 1;
        } else {
            Log.d(TAG, "APDU返回SW错误: " + String.format("%02x%02x", sw1, sw2));
        }
        return 1;
    }

    /**
     * Clears the handler after power-off, so a second call in the same session does nothing and
     * the next readData must fetch a new one.
     */
    private void powerOffCard() {
        // 断电
        try {
            if (cpuCardHandler != null) {
                cpuCardHandler.setPowerOff();
                cpuCardHandler = null;
            }
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * 执行APDU指令
     */
    private int exchangeApdu(byte[] apdu) {
        // Returns -1 without contacting the card when the bytes cannot be parsed; otherwise it
        // returns the handler's result.
        int iRet = -1;
        int apduLen = apdu.length;
        Log.d(TAG, "apdu size is " + apduLen);
        // A new APDUCmd for every call keeps status words and output from a previous command from
        // leaking into this one.
        if (apduCmd != null) {
            apduCmd = null;
        }

        if (apduCmd == null) {
            apduCmd = new APDUCmd();
        }

        // Shorter than a 4-byte header is rejected.
        if (apduLen < 4) {
            return iRet;
        }

        // CLA命令类
        apduCmd.setCla(apdu[0]);
        Log.d(TAG, "apdu cla is " + (apdu[0] & 0xFF));

        // INS指令码
        apduCmd.setIns(apdu[1]);
        Log.d(TAG, "apdu ins is " + (apdu[1] & 0xFF));

        // P1参数1
        apduCmd.setP1(apdu[2]);
        Log.d(TAG, "apdu p1 is " + (apdu[2] & 0xFF));

        // P2参数2
        apduCmd.setP2(apdu[3]);
        Log.d(TAG, "apdu p2 is " + (apdu[3] & 0xFF));

        // A 5-byte command is header plus Le only, as with the READ RECORD commands sent here.
        if (apduLen == 5) {
            apduCmd.setLe(apdu[4]);
            Log.d(TAG, "apdu le is " + (apdu[4] & 0xFF));
        } else {
            // Otherwise the fifth byte is read as an unsigned Lc, so 0xFF means 255 and not -1.
            apduCmd.setLc(apdu[4] & 0xFF);
            Log.d(TAG, "apdu lc is " + (apdu[4] & 0xFF));

            byte[] dataIn = new byte[256];
            if (apduLen == (5 + (apdu[4] & 0xFF))) {
                Log.d(TAG, "sendbuf length:" + apdu.length);
                System.arraycopy(apdu, 5, dataIn, 0, apdu[4] & 0xFF);
                apduCmd.setDataIn(dataIn);
                Log.d(TAG, "dataIn:" + ByteUtils.byteArray2HexString(dataIn));
            } else if (apduLen == (6 + (apdu[4] & 0xFF))) {
                // A length of 6 + Lc means one trailing Le byte follows the data. For example, Lc
                // 02 with 8 bytes in all gives 2 data bytes and then Le.
                System.arraycopy(apdu, 5, dataIn, 0, apdu[4] & 0xFF);
                apduCmd.setDataIn(dataIn);
                Log.d(TAG, "dataIn:" + ByteUtils.byteArray2HexString(dataIn));

                // Any other length does not match Lc and is rejected with -1.
                apduCmd.setLe(apdu[apduLen - 1]);
                Log.d(TAG, "apdu le is " + (apdu[apduLen - 1] & 0xFF));
            } else {
                // APDU长度与LC不符
                return iRet;
            }
        }

        try {
            // A remote failure is only logged and the method returns -1, but sendApdu then reads
            // status from the same APDUCmd.
            iRet = cpuCardHandler.exchangeAPDUCmd(apduCmd);
            Log.d(TAG, "apdu exchangeAPDUCmd  ret:" + iRet);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }

        return iRet;
    }

    /**
     * Every end of a session goes through here; the card is powered off on every call, but only
     * the first call per session reaches the listener.
     */
    private int reportStatus(int status, OnReadDataListener callback, String msg) {
        powerOffCard();
        if (!finished) {
            callback.onStatus(status, msg);
            finished = true;
        }
        return status;
    }

    /**
     * bCMDFlag and bSwFlag only decide whether a failed exchange is reported at once; selectAid
     * and the retry helpers each set one of them, so that branch is never taken by these callers.
     * The return value comes from apudRetCheck, so the exchange result only feeds that branch.
     * Exceptions are reported and return 1.
     */
    private int sendApdu(OnReadDataListener callback, byte[] sendbuf, String alertMsg, boolean bCMDFlag, boolean bSwFlag) {
        int iRet;
        iRet = 1;

        try {
            iRet = exchangeApdu(sendbuf);
            // Status 9001 is counted as success here as well as in apudRetCheck.
            if (apduCmd.getSwa() == (byte) 0x90 && apduCmd.getSwb() == 0x01) {
                iRet = 0;
            }

            if (!bCMDFlag && !bSwFlag && iRet != 0) {
                return reportStatus(1, callback, alertMsg);
            }

            // The response body is always copied into recvBuf, even on an error status, so a
            // caller can inspect what the card returned.
            recvLen = apduCmd.getDataOutLen();
            Log.d(TAG, "puiRecLen:" + recvLen + " cmd data:" + ByteUtils.byteArray2HexString(apduCmd.getDataOut()) + " ret:" + iRet);

            recvBuf = new byte[recvLen];
            System.arraycopy(apduCmd.getDataOut(), 0, recvBuf, 0, recvLen);

            Log.d(TAG, "recvBuf:" + ByteUtils.byteArray2HexString(recvBuf) + " SW1:" + apduCmd.getSwa() + " sw2:" + apduCmd.getSwb());
            iRet = apudRetCheck(apduCmd.getSwa(), apduCmd.getSwb(), recvLen);
            Log.d(TAG, "apudRetCheck ret:" + iRet);
            if (iRet != 0x00) {
                Log.d(TAG, alertMsg + ": " + iRet + " " + recvLen + " " + ByteUtils.hex2Str(recvBuf));
            }
            return iRet;
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, alertMsg + "\n" + e);
            return reportStatus(1, callback, alertMsg);
        }
    }

    /**
     * Sends the same bytes up to three times and stops at the first result of 0. After the third
     * failure it reports alertMsg, and the caller sees finished set; otherwise nothing is
     * reported.
     */
    private void sendApduWithRetry(OnReadDataListener callback, byte[] sendbuf, String alertMsg) {
        Log.d("NfcReaderMannager", "loopTry sendbuf " + ByteUtils.byteArray2HexString(sendbuf));
        for (int iTryTimes = 3; iTryTimes > 0; iTryTimes--) {
            Log.d("NfcReaderMannager", "loopTry sendbuf " + ByteUtils.byteArray2HexString(sendbuf) + " iTryTimes:" + iTryTimes);
            if (sendApdu(callback, sendbuf, alertMsg, false, true) == 0) {
                break;
            }

            if (iTryTimes == 1) {
                reportStatus(1, callback, alertMsg);
                return;
            }
        }
    }

    /**
     * Keeps only top-level 61 and 91 entries, each stored as upper-case hex of its value; other
     * tags are skipped, and both lists are cleared first, so nothing from the last session
     * remains.
     */
    private void parseAidList(String sAIDMeta) {
        int addI = 0;
        int addJ = 0;
        aidList.clear();
        pinIndexList.clear();
        TlvData dataList = TlvData.parse(sAIDMeta);
        for (int i = 0; i < dataList.size(); i++) {
            TlvItem item61 = dataList.get(i);
            if ("61".equals(item61.getTag())) {
                Log.d(TAG, "paresAID 61 value:" + item61.getHexValue());
                aidList.add(addI, item61.getHexValue().toUpperCase());
                addI++;
            }
            if ("91".equals(item61.getTag())) {
                Log.d(TAG, "paresAID 91");
                pinIndexList.add(addJ, item61.getHexValue().toUpperCase());
                addJ++;
            }

        }
    }

    /**
     * Builds a SELECT with P1 04 P2 00 and Lc set to the AID length; a 7-byte AID gives 12 bytes,
     * so exchangeApdu treats it as data without Le.
     */
    private int selectAid(byte[] szAid, OnReadDataListener callback) {

        byte[] sendbuf = {0x00, (byte) 0xA4, 0x04, 0x00, 0x00};
        sendbuf[4] = (byte) szAid.length;
        sendbuf = ByteUtils.merage(sendbuf, szAid);
        do {
            int ret = sendApdu(callback, sendbuf, "APDU指令交互错", true, false);
            // Any result other than 2 (status 6A86) is returned at once, so success is 0 and other
            // errors are 1 without a report here.
            if (ret != 2) {
                return ret;
            }
            // Status 6A86 repeats the SELECT with no delay until the timeout passes or isDevFinish
            // is set.
            if (CheckTimer(timeoutMillis) || isDevFinish) {
                Log.d(TAG, "交易过程中是否用户关闭_手机333"+isDevFinish);
                break;
            }

        } while (true);

        // Only the timeout or cancel path reports here, and it ends the session.
        reportStatus(1, callback, "选择应用失败");
        return 1;
    }

    /**
     * Reads the SELECT response as text in the form random_index or random_mode_index. For
     * example, "A1B2C3D4_01" gives tlpRandData "A1B2C3D4" and pinIndex "01". Text with no
     * underscore sets none of these fields. The middle mode part is only logged.
     */
    private void parseMobileRandom(OnReadDataListener callback) {
        String tmp = ByteUtils.ascii2Str(recvBuf);
        Log.d(TAG, "手机端随机数 tmp:" + tmp);
        int len = tmp.length();
        String mobRandomData = tmp.substring(0, len);
        if (mobRandomData.toLowerCase().contains("_")) {
            String sPin;

            String[] data = mobRandomData.split("_");
            Log.d(TAG, "手机端手机端随机数 data:" + data.length);
            if (data.length > 2) {
                tlpRandData = data[0];
                sPin = data[1];
                pinIndex = data[2];
                Log.d(TAG, "手机端手机端随机数 tlpRandData:" + data[0] + " desMode:" + data[1] + " pinIndex:" + data[2]);
            } else{
                tlpRandData = data[0];
                pinIndex = data[1];
                Log.d(TAG, "手机端手机端随机数 tlpRandData:" + data[0] + " pinIndex:" + data[1]);
                sPin = null;
            }
            Log.d(TAG, "手机端随机数 tlpPinData:" + tlpRandData + " pinIndex:" + pinIndex + " desMode:" + sPin);

            // 获取私钥
            boolean pFlag = false;
            // The selected application's own 91 entry takes priority: a matching 8F supplies
            // posPinData from 90, while a mismatch reports that the keys need updating. Either way
            // the method returns without searching pinIndexList.
            if (-1 != selectedIndex) {
                String dataAID = (String) aidList.get(selectedIndex);
                Log.d(TAG, "手机端随机数 selectAid:" + dataAID);
                TlvData dataList = TlvData.parse(dataAID);
                if (dataList != null) {
                    TlvItem item61 = dataList.find("91");
                    if (item61 != null) {
                        Log.d(TAG, "手机端私钥 data91");
                        TlvData dataList91 = TlvData.parse(item61.getHexValue());
                        TlvItem indexTemp = dataList91.find("8f");
                        Log.d(TAG, "手机端私钥 8f:" + ByteUtils.ascii2Str(indexTemp.getValue()));
                        // 手机端标签值的大小写转换后,进行判断
                        if (!pinIndex.toUpperCase().equals(ByteUtils.ascii2Str(indexTemp.getValue()).toUpperCase())) {
                            reportStatus(1, callback, "请更新应用密钥");
                        } else {
                            posPinData = dataList91.find("90").getValue();
                        }
                        Log.d(TAG, "posPinData length：" + (posPinData == null ? 0 : posPinData.length));
                        return;
                    }
                }
            }

            Log.d(TAG, "没有对应私钥，公玥寻找");
            int i = 0;
            // Falls back to the top-level key entries and takes the first whose 8F text equals
            // pinIndex, ignoring case.
            for (i = 0; i < pinIndexList.size(); i++) {
                TlvData dataList = TlvData.parse((String) pinIndexList.get(i));
                TlvItem indexTemp = dataList.find("8f");
                Log.d(TAG, "privatePinIndex：" + ByteUtils.ascii2Str(indexTemp.getValue()));
                // 手机端标签值的大小写转换后,进行判断
                if (pinIndex.toUpperCase().equals(ByteUtils.ascii2Str(indexTemp.getValue()).toUpperCase())) {
                    posPinData = dataList.find("90").getValue();
                    pFlag = true;
                    break;
                }
            }
            Log.d(TAG, "posPinData length：" + (posPinData == null ? 0 : posPinData.length));
            // No match reports a failure, which sets finished so readData stops before
            // authentication.
            if (!pFlag) {
                reportStatus(1, callback, "请更新应用密钥");
            }
        }
    }
}

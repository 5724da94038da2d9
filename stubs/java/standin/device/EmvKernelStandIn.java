/*
 * Stand-in for the POS device service's EMV kernel (not available here); see DeviceServiceStandIn.
 * Keeps the terminal config, AID parameters, CAPKs and TLVs it is given. Its flows run over the
 * inserted card (device.card) on the main looper: each step calls the listener and waits for the
 * matching respond call; the result comes from the amount, the card and the answers.
 */
package standin.device;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.dorsaza.upos.sdk.action.nfc.TlvData;
import com.dorsaza.upos.sdk.action.nfc.TlvItem;
import com.dorsaza.upos.sdk.emv.EmvAidParaEntity;
import com.dorsaza.upos.sdk.emv.EmvCapkEntity;
import com.dorsaza.upos.sdk.plugin.emv.ums.AidParaJsonConverter;
import com.dorsaza.upos.sdk.plugin.emv.ums.CapkJsonConverter;
import com.dorsaza.upos.sdk.utils.common.ByteUtils;
import com.dorsaza.upos.uapi.emv.EmvHandler;
import com.dorsaza.upos.uapi.emv.OnEcBalanceListener;
import com.dorsaza.upos.uapi.emv.OnEmvCardLogListener;
import com.dorsaza.upos.uapi.emv.OnEmvProcessListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EmvKernelStandIn extends EmvHandler.Stub {
    /** Flow results: approved, declined, cancelled by an answer, no card on the channel, no application. */
    public static final int OK = 0, DECLINED = 1, CANCELLED = -1, NO_CARD = -2, NO_APP = -3;

    final DeviceServiceStandIn device;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> aids = new LinkedHashMap<>();
    private final Map<String, String> capks = new LinkedHashMap<>();
    private final Map<String, byte[]> terminalData = new HashMap<>();
    private final Map<String, byte[]> cardData = new HashMap<>();
    /** The kernel's transaction log: approved amounts per PAN, for the split-sales floor check. */
    private final Map<String, Long> log = new HashMap<>();
    private String rfError = "";

    // The running flow: the step that the next respond call resumes, and the answers so far.
    private Runnable next;
    private int channel;
    private List<String> apps;
    private int selIndex;
    private String answer;
    private boolean confirmed;
    private boolean blackListed;
    private int bitField;
    private String authCode;
    private byte[] field55;
    private OnEmvProcessListener proc;
    private Bundle trans;
    private String aid;
    private boolean odaOk;

    EmvKernelStandIn(DeviceServiceStandIn device) {
        this.device = device;
    }

    @Override
    public int initTermConfig(byte[] tlvList) {
        terminalData.clear();
        TlvData data = TlvData.parse(tlvList);
        for (int i = 0; i < data.size(); i++) {
            terminalData.put(data.get(i).getTag(), data.get(i).getValue());
        }
        return OK;
    }

    @Override
    public int setAidParams(List<String> aidParas) {
        for (String json : aidParas) {
            aids.put(ByteUtils.byteArray2HexString(AidParaJsonConverter.fromJson(json(json)).getAID()), json);
        }
        return OK;
    }

    @Override
    public List<String> getAidParams() {
        return new ArrayList<>(aids.values());
    }

    @Override
    public int setCapks(List<String> list) {
        for (String json : list) {
            EmvCapkEntity capk = CapkJsonConverter.fromJson(json(json));
            capks.put(ByteUtils.byteArray2HexString(capk.getRID()) + capk.getCA_PKIndex(), json);
        }
        return OK;
    }

    @Override
    public List<String> getCapks() {
        return new ArrayList<>(capks.values());
    }

    @Override
    public int setTlv(byte[] tag, byte[] value) {
        terminalData.put(ByteUtils.byteArray2HexString(tag), value);
        return OK;
    }

    @Override
    public byte[] getTlv(byte[] tag, int source) {
        return (source == 0 ? terminalData : cardData).get(ByteUtils.byteArray2HexString(tag));
    }

    @Override
    public int clearLog() {
        log.clear();
        return OK;
    }

    @Override
    public String getRfErrorCode() {
        return rfError;
    }

    @Override
    public void startProcess(Bundle transData, OnEmvProcessListener listener) {
        proc = listener;
        trans = transData;
        cardData.clear();
        int ret = selectApp(transData.getInt("channel"), names -> listener.onSelApp(names, true), this::askAidParameter);
        if (ret != OK) {
            finish(ret, null, "NO CARD OR APPLICATION");
        }
    }

    private void askAidParameter() {
        if (selIndex < 0 || selIndex >= apps.size()) {
            finish(CANCELLED, null, "NO APPLICATION SELECTED");
            return;
        }
        aid = apps.get(selIndex);
        cardData.put("4F", ByteUtils.hexString2ByteArray(aid));
        ask(() -> proc.onSetAIDParameter(aid), this::askCaPubkey);
    }

    private void askCaPubkey() {
        EmvAidParaEntity aidPara = AidParaJsonConverter.fromJson(json(answer));
        cardData.put("5F2A", aidPara.getTrnCurrencyCode());
        ask(() -> proc.onSetCAPubkey(aid.substring(0, 10), device.card.capkIndex), this::askCardNo);
    }

    private void askCardNo() {
        EmvCapkEntity capk = CapkJsonConverter.fromJson(json(answer));
        // Offline data authentication is only this check that the CAPK's RID starts the AID and
        // its index matches the card's; no certificate is verified, unlike an EMV kernel.
        odaOk = capk.getRID() != null && aid.startsWith(ByteUtils.byteArray2HexString(capk.getRID()))
                && (capk.getCA_PKIndex() & 0xFF) == device.card.capkIndex;
        cardData.put("5A", ByteUtils.hexString2ByteArray(device.card.pan + (device.card.pan.length() % 2 == 0 ? "" : "F")));
        ask(() -> proc.onConfirmCardNo(device.card.pan), this::askCertVerify);
    }

    private void askCertVerify() {
        if (!confirmed) {
            finish(CANCELLED, null, "CARD NO. NOT CONFIRMED");
            return;
        }
        ask(() -> proc.onCertVerify(device.card.certType, device.card.certNo), this::askRiskManage);
    }

    private void askRiskManage() {
        if (!confirmed) {
            finish(CANCELLED, null, "CERTIFICATE NOT VERIFIED");
        } else if (trans.getInt("procType") == 1) {
            finish(OK, null, "CARD READ");
        } else {
            ask(() -> proc.onTRiskManage(device.card.pan, device.card.panSn), this::decide);
        }
    }

    private void decide() {
        long amount = trans.getLong("amount");
        cardData.put("9F02", ByteUtils.hexString2ByteArray(String.format("%012d", amount)));
        // Online PIN when a pinpad is given, else no CVM.
        cardData.put("9F34", ByteUtils.hexString2ByteArray(trans.containsKey("pinpadType") ? "420300" : "1F0302"));
        Long logged = log.get(device.card.pan);
        if (blackListed) {
            finish(DECLINED, null, "DECLINED: BLACK LIST");
        } else if (!odaOk || amount + (logged == null ? 0 : logged) > Long.parseLong(answer)) {
            ask(() -> proc.onOnlineProc(), this::online);
        } else {
            finish(OK, null, "OFFLINE APPROVED");
        }
    }

    private void online() {
        boolean approved = "00".equals(answer);
        if ((bitField & 2) != 0 && authCode != null) {
            cardData.put("89", authCode.getBytes());
        }
        ByteArrayOutputStream scriptResult = new ByteArrayOutputStream();
        if ((bitField & 4) != 0 && field55 != null) {
            // One result a script template (71/72): processed (0x20) and its 9F18 script id.
            TlvData templates = TlvData.parse(field55);
            for (int i = 0; i < templates.size(); i++) {
                TlvItem template = templates.get(i);
                if (template.getTag().equals("71") || template.getTag().equals("72")) {
                    TlvItem id = TlvData.parse(template.getValue()).find("9F18");
                    scriptResult.write(0x20);
                    scriptResult.write(id == null ? new byte[4] : id.getValue(), 0, 4);
                }
            }
        }
        finish(approved ? OK : DECLINED, scriptResult.toByteArray(), approved ? "ONLINE APPROVED" : "ONLINE DECLINED " + answer);
    }

    /** An approved full flow raises the card's ATC, writes the card's log and the kernel's. */
    private void finish(int ret, byte[] scriptResult, String common) {
        SimCard card = device.card;
        if (ret == OK && trans.getInt("procType") == 0) {
            long amount = trans.getLong("amount");
            // The ATC rises only for an approved full flow here, while an EMV card counts every
            // transaction.
            card.atc++;
            Long logged = log.get(card.pan);
            log.put(card.pan, amount + (logged == null ? 0 : logged));
            Date now = new Date();
            cardData.put("9F36", ByteUtils.hexString2ByteArray(String.format("%04X", card.atc)));
            cardData.put("9A", ByteUtils.hexString2ByteArray(new SimpleDateFormat("yyMMdd").format(now)));
            cardData.put("9F21", ByteUtils.hexString2ByteArray(new SimpleDateFormat("HHmmss").format(now)));
            cardData.put("9C", new byte[1]);
            cardData.put("9F1A", terminalData.get("9F1A"));
            cardData.put("9F4E", terminalData.get("9F4E"));
            TlvData record = new TlvData();
            for (String tag : new String[] {"9A", "9F21", "9F02", "9F1A", "5F2A", "9C", "9F36", "9F4E"}) {
                if (cardData.get(tag) != null) {
                    record.add(TlvItem.create(tag, cardData.get(tag)));
                }
            }
            card.cardLog.add(0, ByteUtils.byteArray2HexString(record.toBytes()));
        }
        // 0x40 (TC) on approval and 0x00 (AAC) otherwise, for offline and online flows alike; no
        // application cryptogram is produced.
        cardData.put("9F27", new byte[] {(byte) (ret == OK ? 0x40 : 0x00)});
        post(() -> proc.onFinish(end(ret), scriptResult, common));
    }

    @Override
    public void readCardLog(int channel, OnEmvCardLogListener listener) {
        int ret = selectApp(channel, names -> listener.onSelApp(names, true), () -> {
            boolean picked = selIndex >= 0 && selIndex < apps.size();
            post(() -> listener.onReadCardLog(end(picked ? OK : CANCELLED),
                    picked ? new ArrayList<>(device.card.cardLog) : new ArrayList<String>()));
        });
        if (ret != OK) {
            post(() -> listener.onReadCardLog(end(ret), new ArrayList<String>()));
        }
    }

    @Override
    public void readEcBalance(int channel, OnEcBalanceListener listener) {
        int ret = selectApp(channel, names -> listener.onSelApp(names, true), () -> {
            boolean picked = selIndex >= 0 && selIndex < apps.size();
            post(() -> listener.onReadEcBalance(end(picked ? OK : CANCELLED), picked ? device.card.ecBalance : 0));
        });
        if (ret != OK) {
            post(() -> listener.onReadEcBalance(end(ret), 0));
        }
    }

    @Override
    public void respondSelApp(int index) {
        selIndex = index;
        resume();
    }

    @Override
    public void respondConfirmCardNo(boolean isConfirmed) {
        confirmed = isConfirmed;
        resume();
    }

    @Override
    public void respondCertVerify(boolean verified) {
        confirmed = verified;
        resume();
    }

    @Override
    public void respondOnlineProc(int bitField, String rejCode, String authCode, byte[] recvField55) {
        this.bitField = bitField;
        answer = rejCode;
        this.authCode = authCode;
        field55 = recvField55;
        resume();
    }

    @Override
    public void respondAidParameter(String aidPara) {
        answer = aidPara;
        resume();
    }

    @Override
    public void respondCaPubkey(String capk) {
        answer = capk;
        resume();
    }

    @Override
    public void respondRiskManage(int blackList, String floorLimit) {
        blackListed = blackList == 1;
        answer = floorLimit;
        resume();
    }

    private interface Step {
        void run() throws RemoteException;
    }

    private interface AppsStep {
        void run(List<String> appNames) throws RemoteException;
    }

    /**
     * NO_CARD when no card is on the channel (1: RF), NO_APP when none of its applications has
     * AID parameters here; else asks which one and goes on with then.
     */
    private int selectApp(int channel, AppsStep question, Runnable then) {
        this.channel = channel;
        SimCard card = device.card;
        if (card == null || (channel == 1) != "RF".equals(card.slot)) {
            return NO_CARD;
        }
        apps = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (Map.Entry<String, String> app : card.emvApps.entrySet()) {
            for (String terminalAid : aids.keySet()) {
                if (app.getKey().startsWith(terminalAid)) {
                    apps.add(app.getKey());
                    names.add(app.getValue());
                    break;
                }
            }
        }
        if (apps.isEmpty()) {
            return NO_APP;
        }
        ask(() -> question.run(names), then);
        return OK;
    }

    /** Keeps a contactless flow's failure for getRfErrorCode. */
    private int end(int ret) {
        if (channel == 1) {
            rfError = ret == OK ? "" : String.valueOf(ret);
        }
        return ret;
    }

    private void ask(Step question, Runnable then) {
        next = then;
        post(question);
    }

    private void resume() {
        Runnable step = next;
        next = null;
        if (step != null) {
            main.post(step);
        }
    }

    private void post(Step step) {
        main.post(() -> {
            try {
                step.run();
            } catch (RemoteException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}

/*
 * Runs EmvManager end to end against an ICC card on the device: terminal configuration, AID
 * parameters and CA public keys are loaded first, then two full transactions run through process,
 * followed by the card log, EC balance queries and the JSON converter round trips. The kernel
 * calls listener methods and waits for the matching on...Response call, so every listener answers
 * through answer() and each flow is driven to completion by idle(). Configuration must come first,
 * because the AID and CAPK callbacks in process look their answers up in getAidParams and
 * getCAPKs; an empty list there means no response is sent.
 */
package possdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorsaza.upos.sdk.emv.BlackListEnum;
import com.dorsaza.upos.sdk.emv.EmvAidParaEntity;
import com.dorsaza.upos.sdk.emv.EmvCapkEntity;
import com.dorsaza.upos.sdk.emv.EmvCardLogEntity;
import com.dorsaza.upos.sdk.emv.EmvChannelTypeEnum;
import com.dorsaza.upos.sdk.emv.EmvDataSourceEnum;
import com.dorsaza.upos.sdk.emv.EmvManager;
import com.dorsaza.upos.sdk.emv.EmvOnlineResultEntity;
import com.dorsaza.upos.sdk.emv.EmvProcTypeEnum;
import com.dorsaza.upos.sdk.emv.EmvProcessResultEntity;
import com.dorsaza.upos.sdk.emv.EmvTermCfgEntity;
import com.dorsaza.upos.sdk.emv.EmvTransDataEntity;
import com.dorsaza.upos.sdk.emv.OnEmvProcListener;
import com.dorsaza.upos.sdk.emv.OnGetEcBalanceListener;
import com.dorsaza.upos.sdk.emv.OnGetEmvCardLogListener;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.plugin.emv.ums.AidParaJsonConverter;
import com.dorsaza.upos.sdk.plugin.emv.ums.CapkJsonConverter;
import com.dorsaza.upos.sdk.plugin.emv.ums.CardLogJsonConverter;
import com.dorsaza.upos.sdk.utils.common.ByteUtils;

import java.util.Arrays;
import java.util.List;

import standin.device.DeviceServiceStandIn;
import standin.device.SimCard;

/**
 * Configures the EMV kernel, runs emvProcess over the inserted card answering every
 * step, reads the card's log and EC balance, and round-trips the JSON converters.
 */
class EmvSteps {
    /**
     * Like Runnable but allowed to throw checked exceptions, so response calls that declare
     * SdkException can be written as lambdas and passed to answer.
     */
    interface Call {
        void run() throws Exception;
    }

    static void run(DeviceServiceStandIn device) throws Exception {
        SimCard card = new SimCard();
        card.slot = "ICC1";
        card.pan = "6217001234567890123";
        card.panSn = "01";
        // Two applications give onSelApp a list of two names: process picks the last, the card-log
        // query picks index 0 and the first balance query index 1.
        card.emvApps.put("A000000333010101", "PBOC DEBIT");
        card.emvApps.put("A000000333010102", "PBOC CREDIT");
        // Matches the first of the two keys loaded by setCAPKs (indexes 0x08 and 0x09), so
        // onSetCAPubkey can find a key with this RID and index.
        card.capkIndex = 0x08;
        card.certType = "ID CARD";
        card.certNo = "110101199001011234";
        card.ecBalance = 52300;
        device.card = card;
        EmvManager emv = new EmvManager();

        // Configuration
        EmvTermCfgEntity cfg = new EmvTermCfgEntity();
        cfg.setMerchantId("898310048990001");
        cfg.setTerminalId("10000001");
        cfg.setMerchantName("DEMO SHOP");
        // Four hex digits become two bytes.
        cfg.setCountryCode(ByteUtils.hexString2ByteArray("0156"));
        System.out.println("initTermCfg: " + emv.initTermCfg(cfg));
        // "A0000003330101" is a prefix of both card applications and "A0000000031010" of neither,
        // so the startsWith lookup in onSetAIDParameter finds exactly one entry.
        System.out.println("setAidParams: " + emv.setAidParams(Arrays.asList(
                aid("A0000003330101", "0156"), aid("A0000000031010", "0840"))));
        System.out.println("setCAPKs: " + emv.setCAPKs(Arrays.asList(
                capk("A000000333", 0x08), capk("A000000333", 0x09))));
        // getAidParams and getCAPKs return untyped lists, hence the casts here and in every lookup
        // below.
        for (Object o : emv.getAidParams()) {
            System.out.println("getAidParams: " + ByteUtils.byteArray2HexString(((EmvAidParaEntity) o).getAID()));
        }
        for (Object o : emv.getCAPKs()) {
            EmvCapkEntity capk = (EmvCapkEntity) o;
            System.out.println("getCAPKs: " + ByteUtils.byteArray2HexString(capk.getRID()) + " index " + capk.getCA_PKIndex());
        }
        // 9F35 is read back right after being set; the other two tags are not set here, so their
        // output shows only what the kernel holds after initTermCfg.
        System.out.println("setTlv 9F35: " + emv.setTlv(ByteUtils.hexString2ByteArray("9F35"), new byte[] {0x22}));
        for (String tag : new String[] {"9F35", "9F16", "9F4E"}) {
            System.out.println("getTlv " + tag + ": " + ByteUtils.byteArray2HexString(
                    emv.getTlv(ByteUtils.hexString2ByteArray(tag), EmvDataSourceEnum.FROM_KERNEL)));
        }

        // Flows. 300.00 is over the floor limit: online; after clearLog 50.00 is approved offline.
        process(emv, 30000);
        // Read with FROM_CARD after the first flow has finished, so the values come from that
        // transaction's card data.
        System.out.println("card data 9F02 / 9F27 / 9F36 / 89: " + cardTlv(emv, "9F02") + " / " + cardTlv(emv, "9F27")
                + " / " + cardTlv(emv, "9F36") + " / " + cardTlv(emv, "89"));
        System.out.println("clearLog: " + emv.clearLog());
        process(emv, 5000);
        // Choosing index 0 answers the application selection the log query starts; the logs
        // themselves arrive in onGetCardLog once idle runs.
        emv.getEmvCardLog(EmvChannelTypeEnum.FROM_ICC, new OnGetEmvCardLogListener() {
            @Override
            public void onSelApp(List<String> appNameList, boolean isFirstSelect) {
                answer(() -> emv.onSelAppResponse(0));
            }

            @Override
            public void onGetCardLog(int retCode, List<EmvCardLogEntity> cardLogs) {
                // Card log converter
                for (EmvCardLogEntity log : cardLogs) {
                    System.out.println("getEmvCardLog " + retCode + ": " + CardLogJsonConverter.toJson(log));
                }
            }
        });
        idle();
        // One listener serves both balance queries, on the contact and contactless channels,
        // choosing application index 1 whenever asked.
        OnGetEcBalanceListener balance = new OnGetEcBalanceListener() {
            @Override
            public void onSelApp(List<String> appNameList, boolean isFirstSelect) {
                answer(() -> emv.onSelAppResponse(1));
            }

            @Override
            public void onGetEcBalance(int retCode, long balance) {
                System.out.println("getEcBalance " + retCode + ": " + balance);
            }
        };
        emv.getEcBalance(balance, EmvChannelTypeEnum.FROM_ICC);
        idle();
        // No card on the contactless channel: its error is what getRFErrorCode reports.
        emv.getEcBalance(balance, EmvChannelTypeEnum.FROM_PICC);
        idle();
        // Read after the contactless query has run, so it reflects that failed attempt.
        System.out.println("getRFErrorCode: " + emv.getRFErrorCode());

        // Converters
        EmvAidParaEntity aid = (EmvAidParaEntity) emv.getAidParams().get(0);
        // toJson returns a JSON object; its toString form is what is printed and compared.
        String aidJson = AidParaJsonConverter.toJson(aid).toString();
        System.out.println("AID json: " + aidJson);
        // Converts to JSON, parses that back with fromJson and converts again; equal strings mean
        // every field toJson writes survives parsing.
        System.out.println("AID round trip equal: "
                + aidJson.equals(AidParaJsonConverter.toJson(AidParaJsonConverter.fromJson(AidParaJsonConverter.toJson(aid))).toString()));
        // The same round trip for the CAPK entity, using the first key loaded, index 0x08.
        EmvCapkEntity capk = (EmvCapkEntity) emv.getCAPKs().get(0);
        String capkJson = CapkJsonConverter.toJson(capk).toString();
        System.out.println("CAPK json: " + capkJson);
        System.out.println("CAPK round trip equal: "
                + capkJson.equals(CapkJsonConverter.toJson(CapkJsonConverter.fromJson(CapkJsonConverter.toJson(capk))).toString()));

        // Made when no flow is waiting for an application choice; a SdkException prints its class
        // name, any other exception leaves run and fails the test, and a normal return prints
        // nothing.
        try {
            emv.onSelAppResponse(0);
        } catch (SdkException e) {
            System.out.println("onSelAppResponse outside a flow: " + e.getClass().getSimpleName());
        }
    }

    /** emvProcess of amount (cents), answering each step as the app and its host would. */
    private static void process(EmvManager emv, long amount) throws Exception {
        // Contact channel, full processing, PIN lengths 4 and 6 allowed, amount in cents: 30000 is
        // 300.00, above the 200.00 floor limit, while 5000 is 50.00, below it.
        EmvTransDataEntity trans = new EmvTransDataEntity();
        trans.setChannelType(EmvChannelTypeEnum.FROM_ICC);
        trans.setProcType(EmvProcTypeEnum.FULL);
        trans.setPinpadType(1);
        trans.setSupportPinLen(new byte[] {4, 6});
        trans.setAmount(amount);
        emv.emvProcess(trans, new OnEmvProcListener() {
            @Override
            public void onSelApp(List<String> appNameList, boolean isFirstSelect) {
                // Picks the last name, index 1 with the card's two applications.
                System.out.println("  onSelApp " + appNameList + ": choose " + appNameList.get(appNameList.size() - 1));
                answer(() -> emv.onSelAppResponse(appNameList.size() - 1));
            }

            @Override
            public void onSetAIDParameter(String aid) {
                System.out.println("  onSetAIDParameter " + aid);
                answer(() -> {
                    for (Object o : emv.getAidParams()) {
                        EmvAidParaEntity para = (EmvAidParaEntity) o;
                        // A prefix test, since the loaded AIDs are shorter than the card's
                        // application AIDs; every matching entry gets a response.
                        if (aid.startsWith(ByteUtils.byteArray2HexString(para.getAID()))) {
                            emv.onSetAIDParameterResponse(para);
                        }
                    }
                });
            }

            @Override
            public void onSetCAPubkey(String rid, int index) {
                System.out.println("  onSetCAPubkey " + rid + " " + index);
                answer(() -> {
                    for (Object o : emv.getCAPKs()) {
                        EmvCapkEntity capk = (EmvCapkEntity) o;
                        // Both RID and index must match; with index 8 and RID A000000333 only the
                        // first key loaded qualifies.
                        if (rid.equals(ByteUtils.byteArray2HexString(capk.getRID())) && index == capk.getCA_PKIndex()) {
                            emv.onSetCAPubkeyResponse(capk);
                        }
                    }
                });
            }

            @Override
            public void onConfirmCardNo(String cardNo) {
                System.out.println("  onConfirmCardNo " + cardNo);
                answer(() -> emv.onConfirmCardNoResponse(true));
            }

            @Override
            public void onCertVerify(String certType, String certNo) {
                System.out.println("  onCertVerify " + certType + " " + certNo);
                answer(() -> emv.onSetCertVerifyResponse(true));
            }

            @Override
            public void onTRiskManage(String pan, String panSn) {
                System.out.println("  onTRiskManage " + pan + " " + panSn + ": floor limit 200.00");
                // The twelve-digit limit in cents, 000000020000, is 20000 cents or 200.00, the
                // same value as TFL_Domestic in aid().
                answer(() -> emv.onSetTRiskManageResponse(BlackListEnum.NOT_IN_BLACKLIST, "000000020000"));
            }

            @Override
            public void onOnlineProc() {
                System.out.println("  onOnlineProc: host approves with one issuer script");
                // Reject code "00", an authorisation code and host response bytes for field 55 are
                // handed back with the value 7 via onSetOnlineProcResponse.
                EmvOnlineResultEntity result = new EmvOnlineResultEntity();
                result.setRejCode("00");
                result.setAuthCode("A1B2C3");
                result.setRecvField55(ByteUtils.hexString2ByteArray("910A1122334455667788303072109F1804112233448607842400000400AA"));
                answer(() -> emv.onSetOnlineProcResponse(7, result));
            }

            @Override
            public void onFinish(int retCode, EmvProcessResultEntity result) {
                // getScriptResult is printed as hex next to the common result.
                System.out.println("emvProcess " + amount + ": " + retCode + " " + result.getCommon()
                        + ", script result " + ByteUtils.byteArray2HexString(result.getScriptResult()));
            }
        });
        // idle returns only once the looper is empty, so every step posted during the flow,
        // including onFinish when the kernel reaches it, has run before process returns.
        idle();
    }

    private static EmvAidParaEntity aid(String aid, String currency) {
        EmvAidParaEntity para = new EmvAidParaEntity();
        para.setAID(ByteUtils.hexString2ByteArray(aid));
        // Hex digits count two per byte: 14 digits give an AID length of 7.
        para.setAID_Length(aid.length() / 2);
        para.setTrnCurrencyCode(ByteUtils.hexString2ByteArray(currency));
        para.setTFL_Domestic(ByteUtils.hexString2ByteArray("000000020000"));
        para.setTAC_Denial(ByteUtils.hexString2ByteArray("0010000000"));
        // The cast keeps the low eight bits, so 200 is stored as the signed byte -56.
        para.setTargetPercentageDomestic((byte) 200);
        para.setStatusCheck((byte) 1);
        return para;
    }

    private static EmvCapkEntity capk(String rid, int index) {
        EmvCapkEntity capk = new EmvCapkEntity();
        capk.setRID(ByteUtils.hexString2ByteArray(rid));
        capk.setCA_PKIndex((byte) index);
        capk.setCA_HashAlgoIndicator((byte) 1);
        capk.setCA_PKAlgoIndicator((byte) 1);
        // The RID is appended to a fixed 64-digit hex prefix, so each key's modulus is 32 + 5 = 37
        // bytes, and the two keys sharing a RID get the same modulus.
        capk.setCAPKModulus(ByteUtils.hexString2ByteArray("B0627DEE87864F9C18C13B9A1F025448BF13C58380C91F4CEBA9F9BCB214FF84" + rid));
        // Derived from the array just set, so the stored length always equals the modulus byte
        // count.
        capk.setLengthOfCAPKModulus(capk.getCAPKModulus().length);
        capk.setCAPKExponent(new byte[] {0x03});
        capk.setLengthOfCAPKExponent(1);
        capk.setCAPKExpDate(ByteUtils.hexString2ByteArray("20301231"));
        return capk;
    }

    private static String cardTlv(EmvManager emv, String tag) throws Exception {
        // Reads from the card data source, unlike the kernel reads made in run, and hex-encodes
        // the result.
        return ByteUtils.byteArray2HexString(emv.getTlv(ByteUtils.hexString2ByteArray(tag), EmvDataSourceEnum.FROM_CARD));
    }

    /** A response call from inside a listener, whose methods declare no exceptions. */
    static void answer(Call call) {
        // A failing response call becomes an unchecked IllegalStateException, thrown on the thread
        // that invoked the listener, which during idle is the main looper.
        try {
            call.run();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the kernel's steps, posted to the main looper, until the flow waits or ends. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

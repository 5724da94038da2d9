/*
 * Checks EmvManager against the ICC card from DeviceServiceStandIn: configuration kept by the
 * kernel, the full transaction flow, the card-log flow and the EC balance flow. configured() sets
 * one AID and one CAPK that match the card. The listener classes answer each callback at once by
 * calling the matching EmvManager response method. Flows start on the call but advance only when
 * the main looper is idled. Other tests check that calls need login, that responses need a running
 * flow, the floor-limit format and the refusal of null arguments.
 */
package com.dorsaza.upos.sdk.emv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.utils.common.ByteUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.device.DeviceServiceStandIn;
import standin.device.SimCard;

@RunWith(RobolectricTestRunner.class)
public class EmvManagerTest {
    private static final byte[] AID = ByteUtils.hexString2ByteArray("A0000003330101");

    interface Call {
        void run() throws Exception;
    }

    /**
     * Passes only when the call throws SdkException; any other exception propagates and fails the
     * test.
     */
    private static void assertRefused(Call call) throws Exception {
        try {
            call.run();
            fail("SdkException expected");
        } catch (SdkException expected) {
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static EmvManager configured(DeviceServiceStandIn device) throws Exception {
        SimCard card = new SimCard();
        card.slot = "ICC1";
        card.pan = "6217001234567890";
        card.emvApps.put("A000000333010101", "DEBIT");
        // The CAPK index on the card is 8, matching setCA_PKIndex below, and the CAPK's RID is the
        // first 5 bytes of the AID.
        card.capkIndex = 8;
        card.ecBalance = 1234;
        device.card = card;
        EmvManager emv = new EmvManager();
        EmvAidParaEntity aid = new EmvAidParaEntity();
        aid.setAID(AID);
        emv.setAidParams(Collections.singletonList(aid));
        EmvCapkEntity capk = new EmvCapkEntity();
        capk.setRID(ByteUtils.subBytes(AID, 0, 5));
        capk.setCA_PKIndex((byte) 8);
        emv.setCAPKs(Collections.singletonList(capk));
        return emv;
    }

    @Test
    public void configurationIsKeptByTheKernel() throws Exception {
        EmvManager emv = configured(DeviceServiceStandIn.login());
        EmvTermCfgEntity cfg = new EmvTermCfgEntity();
        cfg.setMerchantId("123456789012345");
        assertEquals(0, emv.initTermCfg(cfg));
        assertEquals(0, emv.setTlv(ByteUtils.hexString2ByteArray("9F35"), new byte[] {0x22}));
        // The merchant id set through the terminal config is read back from the kernel under tag
        // 9F16.
        assertEquals("123456789012345", new String(emv.getTlv(ByteUtils.hexString2ByteArray("9F16"), EmvDataSourceEnum.FROM_KERNEL)));
        assertArrayEquals(new byte[] {0x22}, emv.getTlv(ByteUtils.hexString2ByteArray("9F35"), EmvDataSourceEnum.FROM_KERNEL));
        assertArrayEquals(AID, ((EmvAidParaEntity) emv.getAidParams().get(0)).getAID());
        assertEquals(8, ((EmvCapkEntity) emv.getCAPKs().get(0)).getCA_PKIndex());
        assertEquals(0, emv.clearLog());
        // No card on the contactless channel: the flow fails and leaves its error code.
        emv.getEcBalance(new Balance(emv), EmvChannelTypeEnum.FROM_PICC);
        idle();
        // The card sits in ICC1, so the PICC balance flow finds no card, and the error code it
        // leaves is "-2".
        assertEquals("-2", emv.getRFErrorCode());
    }

    /** Answers every step of the flow; the floor limit decides between offline and online. */
    static class Answers implements OnEmvProcListener {
        final EmvManager emv;
        final String floorLimit;
        final List<String> steps = new ArrayList<>();
        /**
         * MIN_VALUE marks that onFinish has not been called yet.
         */
        int retCode = Integer.MIN_VALUE;
        EmvProcessResultEntity result;

        Answers(EmvManager emv, String floorLimit) {
            this.emv = emv;
            this.floorLimit = floorLimit;
        }

        /**
         * The step is recorded before answering; checked exceptions are wrapped because the
         * listener methods cannot throw them.
         */
        void answer(String step, Call call) {
            steps.add(step);
            try {
                call.run();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void onSelApp(List<String> appNameList, boolean isFirstSelect) {
            answer("selApp", () -> emv.onSelAppResponse(0));
        }

        @Override
        public void onSetAIDParameter(String aid) {
            answer("aid", () -> emv.onSetAIDParameterResponse((EmvAidParaEntity) emv.getAidParams().get(0)));
        }

        @Override
        public void onSetCAPubkey(String rid, int index) {
            answer("capk", () -> emv.onSetCAPubkeyResponse((EmvCapkEntity) emv.getCAPKs().get(0)));
        }

        @Override
        public void onConfirmCardNo(String cardNo) {
            answer("cardNo", () -> emv.onConfirmCardNoResponse(true));
        }

        @Override
        public void onCertVerify(String certType, String certNo) {
            answer("cert", () -> emv.onSetCertVerifyResponse(true));
        }

        @Override
        public void onTRiskManage(String pan, String panSn) {
            // With an amount of 30000 and a floor limit of 000000020000, the amount is above the
            // limit, so the flow goes online.
            answer("risk", () -> emv.onSetTRiskManageResponse(BlackListEnum.NOT_IN_BLACKLIST, floorLimit));
        }

        @Override
        public void onOnlineProc() {
            EmvOnlineResultEntity online = new EmvOnlineResultEntity();
            online.setRejCode("00");
            online.setRecvField55(ByteUtils.hexString2ByteArray("72079F180401020304"));
            answer("online", () -> emv.onSetOnlineProcResponse(4, online));
        }

        @Override
        public void onFinish(int retCode, EmvProcessResultEntity result) {
            this.retCode = retCode;
            this.result = result;
        }
    }

    static class Balance implements OnGetEcBalanceListener {
        final EmvManager emv;
        /**
         * Stays -1 until onGetEcBalance delivers a balance.
         */
        long balance = -1;

        Balance(EmvManager emv) {
            this.emv = emv;
        }

        @Override
        public void onSelApp(List<String> appNameList, boolean isFirstSelect) {
            try {
                emv.onSelAppResponse(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void onGetEcBalance(int retCode, long balance) {
            this.balance = balance;
        }
    }

    @Test
    public void flowsRunOverTheCardAndEnd() throws Exception {
        EmvManager emv = configured(DeviceServiceStandIn.login());
        EmvTransDataEntity trans = new EmvTransDataEntity();
        trans.setChannelType(EmvChannelTypeEnum.FROM_ICC);
        trans.setProcType(EmvProcTypeEnum.FULL);
        trans.setAmount(30000);
        Answers answers = new Answers(emv, "000000020000");
        emv.emvProcess(trans, answers);
        // emvProcess only starts the flow; no step runs until the looper is idled, so the status
        // is still START.
        assertEquals(EmvStatus.START, emv.mStatus);
        idle();
        assertEquals("[selApp, aid, capk, cardNo, cert, risk, online]", answers.steps.toString());
        assertEquals(0, answers.retCode);
        assertEquals("ONLINE APPROVED", answers.result.getCommon());
        // The script result comes from the field 55 bytes answered in onOnlineProc.
        assertEquals("2001020304", ByteUtils.byteArray2HexString(answers.result.getScriptResult()));
        assertEquals(EmvStatus.END, emv.mStatus);

        List<EmvCardLogEntity> logs = new ArrayList<>();
        emv.getEmvCardLog(EmvChannelTypeEnum.FROM_ICC, new OnGetEmvCardLogListener() {
            @Override
            public void onSelApp(List<String> appNameList, boolean isFirstSelect) {
                answers.answer("logApp", () -> emv.onSelAppResponse(0));
            }

            @Override
            public void onGetCardLog(int retCode, List<EmvCardLogEntity> cardLogs) {
                logs.addAll(cardLogs);
            }
        });
        idle();
        // The log records the transaction just run: amount 30000 padded to 12 digits, with ATC 1.
        assertEquals("000000030000", logs.get(0).getAmt());
        assertEquals(1, logs.get(0).getAtc());
        Balance balance = new Balance(emv);
        emv.getEcBalance(balance, EmvChannelTypeEnum.FROM_ICC);
        idle();
        assertEquals(1234, balance.balance);
        // The status returns to END after each flow, which is what lets the next flow start.
        assertEquals(EmvStatus.END, emv.mStatus);
    }

    @Test
    public void everyCallNeedsLogin() throws Exception {
        DeviceServiceStandIn.install();
        // Bound but not yet connected: LOGINING.
        new MainAction(RuntimeEnvironment.getApplication()).execute(null);
        EmvManager emv = new EmvManager();
        assertRefused(() -> emv.initTermCfg(new EmvTermCfgEntity()));
        assertRefused(emv::getAidParams);
        assertRefused(emv::clearLog);
        assertRefused(emv::getRFErrorCode);
    }

    @Test
    public void responsesNeedARunningFlow() throws Exception {
        EmvManager emv = configured(DeviceServiceStandIn.login());
        assertRefused(() -> emv.onSelAppResponse(0));
        assertRefused(() -> emv.onConfirmCardNoResponse(true));
        emv.getEcBalance(new Balance(emv), EmvChannelTypeEnum.FROM_ICC);
        idle();
        assertRefused(() -> emv.onSetCertVerifyResponse(true));
    }

    @Test
    public void floorLimitMustBeUpToTwelveDecimalDigits() throws Exception {
        EmvManager emv = new EmvManager();
        DeviceServiceStandIn.login();
        // Setting the status by hand passes the running-flow check, so only the arguments decide
        // the outcome.
        emv.mStatus = EmvStatus.START;
        assertRefused(() -> emv.onSetTRiskManageResponse(BlackListEnum.NOT_IN_BLACKLIST, null));
        assertRefused(() -> emv.onSetTRiskManageResponse(BlackListEnum.NOT_IN_BLACKLIST, "0000000100000"));
        assertRefused(() -> emv.onSetTRiskManageResponse(BlackListEnum.NOT_IN_BLACKLIST, "00000001000A"));
        assertRefused(() -> emv.onSetTRiskManageResponse(null, "000000010000"));
        emv.onSetTRiskManageResponse(BlackListEnum.IN_BLACKLIST, "000000010000");
    }

    @Test
    public void nullArgumentsAreRefusedAndEmptyListsPass() throws Exception {
        EmvManager emv = new EmvManager();
        DeviceServiceStandIn.login();
        assertRefused(() -> emv.initTermCfg(null));
        assertRefused(() -> emv.setAidParams(null));
        assertRefused(() -> emv.setCAPKs(null));
        assertRefused(() -> emv.setTlv(new byte[] {0x5A}, null));
        assertRefused(() -> emv.getTlv(new byte[] {0x5A}, null));
        assertRefused(() -> emv.getEmvCardLog(null, null));
        assertRefused(() -> emv.getEcBalance(null, EmvChannelTypeEnum.FROM_ICC));
        assertEquals(0, emv.setAidParams(new ArrayList()));
        assertEquals(0, emv.setCAPKs(new ArrayList()));

        EmvTransDataEntity trans = new EmvTransDataEntity();
        trans.setChannelType(EmvChannelTypeEnum.FROM_ICC);
        // Without a process type the flow is refused; with SIMPLE set it is still refused, because
        // a PIN length was given without a pinpad type.
        assertRefused(() -> emv.emvProcess(trans, new Answers(emv, "0")));
        trans.setProcType(EmvProcTypeEnum.SIMPLE);
        trans.setSupportPinLen(new byte[] {6});
        // A PIN length needs a pinpad type.
        assertRefused(() -> emv.emvProcess(trans, new Answers(emv, "0")));

        emv.mStatus = EmvStatus.START;
        // An online result without a reject code, or none at all, is refused even while a flow is
        // running.
        assertRefused(() -> emv.onSetOnlineProcResponse(0, new EmvOnlineResultEntity()));
        assertRefused(() -> emv.onSetOnlineProcResponse(0, null));
        assertTrue(emv.getAidParams().isEmpty());
    }
}

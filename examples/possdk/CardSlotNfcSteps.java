/*
 * Drives the card-slot and NFC actions, then three device binder interfaces, against the
 * DeviceServiceStandIn passed in. Each block first assigns device.card, so the device reports
 * whichever SimCard was set last; the CPU card is assigned again before the NFC read for that
 * reason. Listener results are handed to the main looper, so each execute is followed by idling
 * Robolectric's shadow looper, and callbacks print only then. In the binder section every service
 * object is wrapped in OtherProcessBinder before asInterface, and the printed class name shows
 * which implementation asInterface returned.
 */
package possdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.dorsaza.upos.sdk.action.cardslot.ReadCardAction;
import com.dorsaza.upos.sdk.action.cardslot.ReadMultiSlotAction;
import com.dorsaza.upos.sdk.action.cardslot.StopReadAction;
import com.dorsaza.upos.sdk.action.nfc.NfcReaderMannager;
import com.dorsaza.upos.sdk.action.nfc.TlvItem;
import com.dorsaza.upos.sdk.cardslot.CardInfoEntity;
import com.dorsaza.upos.sdk.cardslot.CardSlotTypeEnum;
import com.dorsaza.upos.sdk.cardslot.CardTypeEnum;
import com.dorsaza.upos.sdk.cardslot.OnCardInfoListener;
import com.dorsaza.upos.sdk.utils.common.ByteUtils;
import com.dorsaza.upos.uapi.device.beeper.Beeper;
import com.dorsaza.upos.uapi.device.beeper.Beeper$Stub;
import com.dorsaza.upos.uapi.device.cashbox.CashBoxDriver;
import com.dorsaza.upos.uapi.device.cashbox.CashBoxDriver$Stub;
import com.dorsaza.upos.uapi.device.cashbox.CashBoxListener$Stub;
import com.dorsaza.upos.uapi.device.facecamera.CameraParams;
import com.dorsaza.upos.uapi.device.facecamera.FaceCamera;
import com.dorsaza.upos.uapi.device.facecamera.FaceCamera$Stub;
import com.dorsaza.upos.uapi.device.facecamera.OnDetectedListener$Stub;
import com.dorsaza.upos.uapi.device.reader.icc.OnSearchIccCardListener;
import com.dorsaza.upos.uapi.device.reader.mag.OnSearchMagCardListener;

import java.time.Duration;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

import standin.device.CashBoxStandIn;
import standin.device.DeviceServiceStandIn;
import standin.device.FaceCameraStandIn;
import standin.OtherProcessBinder;
import standin.device.SimCard;

/**
 * Card slots, NFC and the device binder classes.
 */
class CardSlotNfcSteps {
    static void run(DeviceServiceStandIn device) throws Exception {
        // A CPU card on the RF reader, read on ICC1, RF and SWIPE; the first result wins
        SimCard cpuCard = new SimCard();
        cpuCard.slot = "RF";
        cpuCard.type = "CPUCARD";
        cpuCard.cardNo = "6212345678901234";
        cpuCard.aid = "F0000000010203";
        cpuCard.keyIndex = "01";
        cpuCard.key = "0123456789ABCDEFFEDCBA9876543210";
        cpuCard.records = "9F0401009F0801009F0A01009F0201009F0D0101";
        device.card = cpuCard;
        // Shared by both ReadCardAction runs; describe turns a null CardInfoEntity into the text
        // "null" instead of throwing, so a result without card data still prints.
        OnCardInfoListener print = (retCode, info) -> System.out.println("  onCardInfo " + retCode + " " + describe(info));
        // Three slots and three card types are armed at once with a timeout of 5000, and the
        // single listener receives whatever result is delivered.
        ReadCardAction read = new ReadCardAction(EnumSet.of(CardSlotTypeEnum.ICC1, CardSlotTypeEnum.RF, CardSlotTypeEnum.SWIPE),
                EnumSet.of(CardTypeEnum.CPUCARD, CardTypeEnum.M1CARD, CardTypeEnum.MAG_CARD), 5000, print, null);
        System.out.println("ReadCardAction ICC1+RF+SWIPE:");
        read.execute(null);
        // idleFor advances the looper clock by six seconds and runs every task due by then,
        // delayed ones included; the plain idle() used for SWIPE only runs tasks that are already
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Read only after idling, so it is printed once every callback due within those six
        // seconds has run.
        System.out.println("  slots not started: " + read.getRet());
        // A null slot set is passed here, while the SWIPE stop further down passes an explicit set
        // of one slot.
        new StopReadAction(null).execute(null);
        System.out.println("StopReadAction(all) done");

        // Only track1 and track2 are filled, so the magnetic read has no third track to report;
        // describe prints the track block because getTk2 is non-null.
        SimCard swiped = new SimCard();
        swiped.slot = "SWIPE";
        swiped.track1 = "B6212345678901234^CARD/HOLDER^29121010000000000000";
        swiped.track2 = "6212345678901234=29121010000000000";
        device.card = swiped;
        System.out.println("ReadCardAction SWIPE:");
        new ReadCardAction(EnumSet.of(CardSlotTypeEnum.SWIPE), EnumSet.of(CardTypeEnum.MAG_CARD), 5000, print, null).execute(null);
        shadowOf(Looper.getMainLooper()).idle();

        // ReadMultiSlotAction: an M1 card in ICC1, ICC1 and SWIPE searched, SWIPE stopped alone
        SimCard m1 = new SimCard();
        m1.slot = "ICC1";
        m1.type = "M1CARD";
        m1.cardNo = "A1B2C3D4";
        device.card = m1;
        // The bundle keys timeout, cardTypes and listener configure the ICC1 search; the listener
        // goes in as a binder because a Bundle carries callbacks only that way.
        Bundle icc = new Bundle();
        icc.putInt("timeout", 5000);
        icc.putStringArray("cardTypes", new String[]{"M1CARD"});
        icc.putBinder("listener", new OnSearchIccCardListener.Stub() {
            @Override
            public void onSearchResult(int retCode, Bundle bundle) {
                // m1_sn arrives as bytes and is passed through ascii2Str before printing,
                // alongside the CardType string.
                System.out.println("  ICC1 onSearchResult " + retCode + " " + bundle.getString("CardType") + " "
                        + ByteUtils.ascii2Str(bundle.getByteArray("m1_sn")));
            }
        });
        Bundle swipe = new Bundle();
        swipe.putInt("timeout", 5000);
        swipe.putBinder("listener", new OnSearchMagCardListener.Stub() {
            @Override
            public void onSearchResult(int retCode, Bundle bundle) {
                System.out.println("  SWIPE onSearchResult " + retCode);
            }
        });
        // An EnumMap iterates in the enum's declaration order, not in the order of the put calls.
        Map<CardSlotTypeEnum, Bundle> bundles = new EnumMap<>(CardSlotTypeEnum.class);
        bundles.put(CardSlotTypeEnum.ICC1, icc);
        bundles.put(CardSlotTypeEnum.SWIPE, swipe);
        System.out.println("ReadMultiSlotAction ICC1+SWIPE, then StopReadAction(SWIPE):");
        ReadMultiSlotAction multi = new ReadMultiSlotAction(bundles);
        multi.execute(null);
        // Issued straight after execute and before the looper runs, so no SWIPE callback has been
        // delivered yet when the stop is made, while ICC1 stays armed.
        new StopReadAction(EnumSet.of(CardSlotTypeEnum.SWIPE)).execute(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        System.out.println("  started: " + multi.getRet());

        // NFC read of the CPU card: select, external authentication, the record's command stream
        device.card = cpuCard;
        // Tag 8F holds the key index as the character bytes of "01" (two bytes, not hex-decoded),
        // while tag 90 holds the key hex-decoded: 32 hex digits give 16 bytes; merage joins the
        // two encoded TLVs.
        byte[] keyEntry = ByteUtils.merage(TlvItem.create("8F", cpuCard.keyIndex.getBytes()).toBytes(),
                TlvItem.create("90", ByteUtils.hexString2ByteArray(cpuCard.key)).toBytes());
        // A 61 template wraps the AID under 4F (14 hex digits, 7 bytes) and the key entry under
        // 91; the whole template is then turned back into a hex string for readData.
        String aidMeta = ByteUtils.byteArray2HexString(TlvItem.create("61", ByteUtils.merage(
                TlvItem.create("4F", ByteUtils.hexString2ByteArray(cpuCard.aid)).toBytes(),
                TlvItem.create("91", keyEntry).toBytes())).toBytes());
        new NfcReaderMannager().readData((ret, msg) -> System.out.println("NfcReaderMannager.readData: " + ret + " " + msg),
                "000000001000", aidMeta, cpuCard.aid, "MODEL-0000000001", "V1.02.03");
        // The same read with an empty AID metadata string and a null AID, showing how readData
        // answers when no AID list is supplied.
        new NfcReaderMannager().readData((ret, msg) -> System.out.println("NfcReaderMannager.readData (no AID list): " + ret + " " + msg),
                "000000001000", "", null, "MODEL-0000000001", "V1.02.03");

        // Each device binder interface through its Proxy over a real Stub
        Beeper beeper = Beeper$Stub.asInterface(new OtherProcessBinder(device.getBeeper()));
        // The call is made on whatever asInterface returned for the wrapped beeper, and that
        // object's class name is printed on the next line.
        beeper.beep(2);
        System.out.println("Beeper: beep(2) through " + beeper.getClass().getSimpleName());
        CashBoxStandIn cashBoxStandIn = new CashBoxStandIn();
        CashBoxDriver cashBox = CashBoxDriver$Stub.asInterface(new OtherProcessBinder(cashBoxStandIn));
        // Two opens in a row, each with a fresh listener that is itself wrapped in
        // OtherProcessBinder, so the result callback also passes through asInterface; the second
        // print shows how the driver answers a repeated open.
        for (int i = 0; i < 2; i++) {
            cashBox.openCashBox(CashBoxListener$Stub.asInterface(new OtherProcessBinder(new CashBoxListener$Stub() {
                @Override
                public void onOpenResult(int result) {
                    System.out.println("CashBoxDriver.openCashBox through " + cashBox.getClass().getSimpleName() + ": " + result);
                }
            })));
        }
        FaceCameraStandIn faceCameraStandIn = new FaceCameraStandIn();
        // Set before wrapping; onDetected prints the bundle's face value next to the camera type
        // requested through initCamera.
        faceCameraStandIn.face = "face-1";
        FaceCamera faceCamera = FaceCamera$Stub.asInterface(new OtherProcessBinder(faceCameraStandIn));
        Bundle cameraParams = new Bundle();
        cameraParams.putString(CameraParams.KEY_CAMERA_TYPE, "front");
        System.out.println("FaceCamera.initCamera through " + faceCamera.getClass().getSimpleName() + ": " + faceCamera.initCamera(cameraParams));
        System.out.println("FaceCamera.startFaceDetect: " + faceCamera.startFaceDetect(new OnDetectedListener$Stub() {
            @Override
            public void onDetected(Bundle bundle) {
                System.out.println("  onDetected " + bundle.getString(CameraParams.KEY_CAMERA_TYPE) + " " + bundle.getString("face"));
            }
        }));
        // Both calls run left to right in one expression, so the second shows the result of
        // stopping detection that is already stopped.
        System.out.println("FaceCamera.stopFaceDetect: " + faceCamera.stopFaceDetect() + ", again: " + faceCamera.stopFaceDetect());
    }

    /**
     * The track block is added only when getTk2 is non-null; a chip or contactless result
     * therefore prints just slot, entry type and card number, and a swipe adds the three tracks
     * and their LRC values.
     */
    private static String describe(CardInfoEntity info) {
        return info == null ? "null" : info.getmSlotType() + " " + info.getActuralEnterType() + " cardNo " + info.getCardNo()
                + (info.getTk2() == null ? "" : " tk1 " + info.getTk1() + " tk2 " + info.getTk2() + " tk3 " + info.getTk3()
                + " lrc " + info.getTk1Lrc() + "/" + info.getTk2Lrc() + "/" + info.getTk3Lrc());
    }
}

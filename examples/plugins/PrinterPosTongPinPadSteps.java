/*
 * Calls the printer, PosTong and PIN pad plugins with the arguments the JS runtime would pass,
 * printing each immediate return and, for asynchronous calls, the callback JsRuntimeStandIn hands
 * back through await(). The device keeps state between steps: posTong leaves its card on it and
 * pinPad writes keys, a KSN and typed PINs into device.pinPad. Within pinPad the order matters,
 * because the main key must be written before the work key wrapped under it, and the work key
 * before any PIN input, DES or MAC that names it. Test-side cryptography such as wrapping the PIN
 * key or RSA-encrypting the master key is done with the pad's own plain-key calls or with
 * javax.crypto, so the host side of each exchange is shown too.
 */
package plugins;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import com.dorsaza.upos.sdk.action.nfc.TlvItem;
import com.dorsaza.upos.sdk.hermes.HermesPluginResult;
import com.dorsaza.upos.sdk.pinpad.DesEntity;
import com.dorsaza.upos.sdk.pinpad.DesKeyEntity;
import com.dorsaza.upos.sdk.pinpad.InputModeEnum;
import com.dorsaza.upos.sdk.pinpad.MacEntity;
import com.dorsaza.upos.sdk.pinpad.MainKeyEntity;
import com.dorsaza.upos.sdk.pinpad.PinEntity;
import com.dorsaza.upos.sdk.pinpad.PinPadTypeEnum;
import com.dorsaza.upos.sdk.pinpad.WorkKeyEntity;
import com.dorsaza.upos.sdk.plugin.PinPad;
import com.dorsaza.upos.sdk.plugin.PosTongEntry;
import com.dorsaza.upos.sdk.plugin.PrinterEntry;
import com.dorsaza.upos.sdk.utils.common.ByteUtils;
import com.dorsaza.upos.uapi.device.pinpad.KsnParam;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.spec.RSAPublicKeySpec;
import java.time.Duration;

import javax.crypto.Cipher;

import standin.device.DeviceServiceStandIn;
import standin.device.SimCard;
import standin.js.JsRuntimeStandIn;

/**
 * The printer, PosTong and PIN pad plugins, called as the JS runtime calls them.
 */
class PrinterPosTongPinPadSteps {

    static void run(DeviceServiceStandIn device) throws Exception {
        // printer needs no device state and runs first; posTong then places a card on the device,
        // which stays there until a later step replaces it.
        printer();
        posTong(device);
        pinPad(device);
    }

    /** nfcReadData of a CPU card on the RF reader, then with a short amount and no AID. */
    static void posTong(DeviceServiceStandIn device) throws Exception {
        System.out.println("== PosTong plugin");
        SimCard card = new SimCard();
        card.slot = "RF";
        card.type = "CPUCARD";
        card.cardNo = "6212345678901234";
        card.aid = "F0000000010203";
        card.keyIndex = "01";
        card.key = "0123456789ABCDEFFEDCBA9876543210";
        card.records = "9F0401009F0801009F0A01009F0201009F0D0101";
        // The card is put on the device before nfcReadData so the RF reader finds it.
        device.card = card;
        // The service code: the AID list entry (61) with its AID (4F) and key (91: index 8F, key 90).
        byte[] key = ByteUtils.merage(TlvItem.create("8F", card.keyIndex.getBytes()).toBytes(),
                TlvItem.create("90", ByteUtils.hexString2ByteArray(card.key)).toBytes());
        String serviceCode = ByteUtils.byteArray2HexString(TlvItem.create("61", ByteUtils.merage(
                TlvItem.create("4F", ByteUtils.hexString2ByteArray(card.aid)).toBytes(),
                TlvItem.create("91", key).toBytes())).toBytes());
        PosTongEntry entry = new PosTongEntry();
        JsRuntimeStandIn js = new JsRuntimeStandIn("postong");
        // The amount is twelve digits and the AID matches the card's, so this is the well-formed
        // read.
        JSONObject options = new JSONObject().put("amount", "000000001000").put("aid", card.aid)
                .put("moduleNo", "MODEL-0000000001").put("versionNo", "V1.02.03");
        // The argument array is the callback id, the options and the hex service code; the first
        // exec argument is null because nfcReadData is not tied to an open instance.
        System.out.println("nfcReadData -> " + entry.exec(null, "nfcReadData",
                new JSONArray().put("cb1").put(options).put(serviceCode), js));
        // Four digits instead of twelve and no aid key, so both differences show in one result.
        JSONObject shortAmount = new JSONObject().put("amount", "1000")
                .put("moduleNo", "MODEL-0000000001").put("versionNo", "V1.02.03");
        System.out.println("nfcReadData, short amount -> " + entry.exec(null, "nfcReadData",
                new JSONArray().put("cb2").put(shortAmount).put(serviceCode), js));
    }

    /** Open, getPrinterInfo, execute a page, a bad unit, close, execute on the closed id. */
    static void printer() throws Exception {
        System.out.println("== Printer plugin");
        PrinterEntry entry = new PrinterEntry();
        JsRuntimeStandIn js = new JsRuntimeStandIn("printer");
        // The printer id comes back as the result's data and is passed as the first exec argument
        // of every later call on this printer.
        HermesPluginResult open = entry.exec(null, "open", new JSONArray("['58mm']"), js);
        System.out.println("open -> " + open);
        String id = (String) open.getData();
        System.out.println("getPrinterInfo -> " + entry.exec(id, "getPrinterInfo", new JSONArray(), js));
        // org.json accepts unquoted keys and single-quoted strings, so the page is written in
        // JS-like syntax; the doubled backslashes reach the script as a backslash-n escape in the
        // JSON text.
        JSONArray page = new JSONArray("[{operation: 'config', options: {prnGray: 6, is_cutpaper: false}},"
                + "{operation: 'print', options: {type: 'script', printContent: '*text c RECEIPT\\n*text l Total 12.00'}},"
                + "{operation: 'print', options: {type: 'html', htmlString: '<b>Thank you</b><br>Shop 42', width: 384}},"
                + "{operation: 'feedPaper', options: {unit: 'line', value: 3}}, {operation: 'cut'}]");
        // execute returns at once and reports the page later through callback cb1, so await()
        // waits for it before the next execute.
        System.out.println("execute page -> " + entry.exec(id, "execute", new JSONArray().put("cb1").put(page), js));
        js.await();
        JSONArray badUnit = new JSONArray("[{operation: 'feedPaper', options: {unit: 'inch', value: 1}}]");
        System.out.println("execute feed in inches -> " + entry.exec(id, "execute", new JSONArray().put("cb2").put(badUnit), js));
        js.await();
        System.out.println("close -> " + entry.exec(id, "close", new JSONArray(), js));
        // The id is still the one from open, so this shows what execute does once that printer is
        // closed.
        System.out.println("execute on closed id -> " + entry.exec(id, "execute", new JSONArray().put("cb3").put(page), js));
    }

    /**
     * Init, key writes, online PIN with key presses, a single pending input, cancel, timeout,
     * offline PIN, DES, MAC, KSN, diversified data and device keys.
     */
    static void pinPad(DeviceServiceStandIn device) throws Exception {
        System.out.println("== PinPad plugin");
        PinPad pad = new PinPad();
        JsRuntimeStandIn js = new JsRuntimeStandIn("pinpad");
        // PinPad's methods take no callback id argument, so the id is set on the runtime once,
        // before the first call that may call back.
        js.setCallbackId("pin1");
        System.out.println("initPinPad -> " + pad.initPinPad(PinPadTypeEnum.INTERNAL, js));
        MainKeyEntity mainKey = new MainKeyEntity();
        mainKey.setKeyIndex(1);
        mainKey.setKeyData("11111111111111112222222222222222");
        System.out.println("writeMainKey -> " + pad.writeMainKey(mainKey, true));
        // The host sends the PIN key encrypted under the main key (done here with the main key as a plain key).
        String pinKey = "0123456789ABCDEFFEDCBA9876543210";
        // Key index 0 with the main key's data, so the test can encrypt exactly as the host would
        // under the main key.
        DesKeyEntity mainAsPlain = desKey(0, mainKey.getKeyData());
        DesEntity wrapped = des(pinKey);
        // The encrypted PIN key lands in wrapped's result, and that ciphertext becomes the work
        // key data written under main key index 1.
        pad.desEncryptByPlainKey(mainAsPlain, wrapped, true);
        WorkKeyEntity workKey = new WorkKeyEntity();
        workKey.setMainKeyIndex(1);
        workKey.setWorkKeyIndex(2);
        workKey.setKeyData(wrapped.getResult());
        System.out.println("writeWorkKey " + wrapped.getResult() + " -> " + pad.writeWorkKey(workKey)
                + ", check value " + ByteUtils.byteArray2HexString(pad.calcWorkKeyCheckValue(workKey)));

        PinEntity pin = new PinEntity();
        pin.setPan("6212345678901234");
        pin.setMinLen(4);
        pin.setMaxLen(12);
        pin.setTimeout(30000);
        // Tells the device's PIN pad what to type when input is requested, here four digits within
        // the 4 to 12 length range.
        device.pinPad.typedPin = "1234";
        System.out.println("inputOnlinePin, typing 1234 -> " + pad.inputOnlinePin(workKey, pin, js));
        // The callback's second element is the PIN block in Base64; it is turned into hex so the
        // plain PIN key can decrypt it below.
        DesEntity block = des(ByteUtils.byteArray2HexString(Base64.decode(js.await().getString(1), Base64.DEFAULT)));
        pad.desDecryptByPlainKey(desKey(0, pinKey), block, true);
        System.out.println("  PIN block decrypted with the PIN key (PIN field XOR PAN field): " + block.getResult());

        device.pinPad.typedPin = null;
        // With no typed PIN this input stays pending, which the next two lines rely on.
        System.out.println("inputOnlinePin, nobody types -> " + pad.inputOnlinePin(workKey, pin, js));
        System.out.println("inputOfflinePin while it is pending -> " + pad.inputOfflinePin(InputModeEnum.VISIBLE, js));
        System.out.println("cancelInput -> " + pad.cancelInput());
        // The earlier cancel already ended the pending input, so this shows cancelInput with
        // nothing pending.
        System.out.println("cancelInput, nothing pending -> " + pad.cancelInput());
        pin.setTimeout(1000);
        System.out.println("inputOnlinePin, 1 s timeout -> " + pad.inputOnlinePin(workKey, pin, js));
        // Advancing the main looper clock by the full 1 s timeout lets the pad's timeout fire
        // before the next input starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        device.pinPad.typedPin = "4321";
        System.out.println("inputOfflinePin, typing 4321 -> " + pad.inputOfflinePin(InputModeEnum.VISIBLE, js));

        DesEntity data = des("0011223344556677");
        System.out.println("desEncryptByTmsKey " + data.getData() + " -> " + pad.desEncryptByTmsKey(mainKey, data) + " " + data.getResult());
        // Decrypting the ciphertext under the same main key should give back the original data.
        DesEntity back = des(data.getResult());
        System.out.println("desDecryptByTmsKey -> " + pad.desDecryptByTmsKey(mainKey, back) + " " + back.getResult());
        // Encrypted under the work key, which holds the PIN key after the unwrap inside
        // writeWorkKey.
        DesEntity underPinKey = des("0011223344556677");
        System.out.println("desEncrypt (work key) -> " + pad.desEncrypt(workKey, underPinKey) + " " + underPinKey.getResult());
        MacEntity mac = new MacEntity();
        mac.setData("0102030405060708090A");
        System.out.println("calculateMac " + mac.getData() + " -> " + pad.calculateMac(workKey, mac) + " " + mac.getMac());

        // The KSN is placed in the device directly at index 1, the index increaseKsn is called
        // with below.
        device.pinPad.ksn.put(1, ByteUtils.hexString2ByteArray("FFFF9876543210E00000"));
        System.out.println("getKsn -> " + pad.getKsn());
        System.out.println("increaseKsn(1) -> " + pad.increaseKsn(new KsnParam(1)) + ", getKsn -> " + pad.getKsn());

        System.out.println("writePlainDesKey 3 -> " + pad.writePlainDesKey(desKey(3, "FEDCBA98765432100123456789ABCDEF")));
        // Diversified with key index 3, written just above; decrypting with the same index and
        // factor should return the input data.
        String diversified = pad.encryptDiversified(3, "31323334353637383930", "FFFF9876543210E0");
        System.out.println("encryptDiversified -> " + diversified
                + ", decryptDiversified -> " + pad.decryptDiversified(3, diversified, "FFFF9876543210E0"));

        System.out.println("generateDeviceKey -> " + pad.generateDeviceKey());
        // The public key arrives as hex modulus and exponent strings, parsed below as base-16
        // BigIntegers.
        Bundle publicKey = pad.getPosPublicKey();
        // The host encrypts a master key under the device's public key.
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(
                new BigInteger(publicKey.getString("modulus"), 16), new BigInteger(publicKey.getString("exponent"), 16))));
        // The main key's 16 bytes are RSA-encrypted, as a host would send a master key to this
        // device.
        byte[] vector = rsa.doFinal(ByteUtils.hexString2ByteArray(mainKey.getKeyData()));
        System.out.println("setMasterKey -> " + pad.setMasterKey(vector) + ", getDeviceKey -> " + pad.getDeviceKey());
        DesEntity zeros = des("0000000000000000");
        // mainAsPlain holds the same key data that was RSA-encrypted, so this prints what zeros
        // encrypt to under the key the pad was sent.
        pad.desEncryptByPlainKey(mainAsPlain, zeros, true);
        System.out.println("  the master key sent encrypts zeros to " + zeros.getResult());
        Bundle info = new Bundle();
        info.putString("tid", "10000001");
        info.putString("sn", "SN0001");
        System.out.println("setPinpadInfo -> " + pad.setPinpadInfo(info) + ", getTidSnEncryptInfo -> "
                + ByteUtils.byteArray2HexString(pad.getTidSnEncryptInfo("0001", 1)));
        pad.displayText("Thank you", 0);
        pad.clearScreen(0);
        System.out.println("getRandom -> " + ByteUtils.byteArray2HexString(pad.getRandom()));
        // The TMS encryption right after format shows how the pad treats a key call once its keys
        // are formatted.
        System.out.println("format -> " + pad.format() + ", then desEncryptByTmsKey -> " + pad.desEncryptByTmsKey(mainKey, des("00")));
    }

    /**
     * Builds a plain DES key entity for the plain-key calls, given a key index and hex key data.
     */
    private static DesKeyEntity desKey(int index, String key) {
        DesKeyEntity entity = new DesKeyEntity();
        entity.setKeyIndex(index);
        entity.setKeyData(key);
        return entity;
    }

    /**
     * Wraps hex input data; the pad calls write their output into the same entity, read back
     * afterwards with getResult.
     */
    private static DesEntity des(String data) {
        DesEntity entity = new DesEntity();
        entity.setData(data);
        return entity;
    }
}

package plugins;

import com.dorsaza.upos.sdk.action.nfc.TlvItem;
import com.dorsaza.upos.sdk.hermes.HermesPluginResult;
import com.dorsaza.upos.sdk.plugin.PosTongEntry;
import com.dorsaza.upos.sdk.plugin.PrinterEntry;
import com.dorsaza.upos.sdk.utils.common.ByteUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.device.DeviceServiceStandIn;
import standin.device.SimCard;
import standin.js.JsRuntimeStandIn;

/**
 * Jobs 27-29: the printer, PosTong and PIN pad plugins, called as the JS runtime calls them.
 */
class PrinterPosTongPinPadSteps {

    static void run(DeviceServiceStandIn device) throws Exception {
        printer();
        posTong(device);
    }

    /** Job 27: nfcReadData of a CPU card on the RF reader, then with a short amount and no AID. */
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
        device.card = card;
        // The service code: the AID list entry (61) with its AID (4F) and key (91: index 8F, key 90).
        byte[] key = ByteUtils.merage(TlvItem.create("8F", card.keyIndex.getBytes()).toBytes(),
                TlvItem.create("90", ByteUtils.hexString2ByteArray(card.key)).toBytes());
        String serviceCode = ByteUtils.byteArray2HexString(TlvItem.create("61", ByteUtils.merage(
                TlvItem.create("4F", ByteUtils.hexString2ByteArray(card.aid)).toBytes(),
                TlvItem.create("91", key).toBytes())).toBytes());
        PosTongEntry entry = new PosTongEntry();
        JsRuntimeStandIn js = new JsRuntimeStandIn("postong");
        JSONObject options = new JSONObject().put("amount", "000000001000").put("aid", card.aid)
                .put("moduleNo", "MODEL-0000000001").put("versionNo", "V1.02.03");
        System.out.println("nfcReadData -> " + entry.exec(null, "nfcReadData",
                new JSONArray().put("cb1").put(options).put(serviceCode), js));
        JSONObject shortAmount = new JSONObject().put("amount", "1000")
                .put("moduleNo", "MODEL-0000000001").put("versionNo", "V1.02.03");
        System.out.println("nfcReadData, short amount -> " + entry.exec(null, "nfcReadData",
                new JSONArray().put("cb2").put(shortAmount).put(serviceCode), js));
    }

    /** Job 28: open, getPrinterInfo, execute a page, a bad unit, close, execute on the closed id. */
    static void printer() throws Exception {
        System.out.println("== Printer plugin");
        PrinterEntry entry = new PrinterEntry();
        JsRuntimeStandIn js = new JsRuntimeStandIn("printer");
        HermesPluginResult open = entry.exec(null, "open", new JSONArray("['58mm']"), js);
        System.out.println("open -> " + open);
        String id = (String) open.getData();
        System.out.println("getPrinterInfo -> " + entry.exec(id, "getPrinterInfo", new JSONArray(), js));
        JSONArray page = new JSONArray("[{operation: 'config', options: {prnGray: 6, is_cutpaper: false}},"
                + "{operation: 'print', options: {type: 'script', printContent: '*text c RECEIPT\\n*text l Total 12.00'}},"
                + "{operation: 'print', options: {type: 'html', htmlString: '<b>Thank you</b><br>Shop 42', width: 384}},"
                + "{operation: 'feedPaper', options: {unit: 'line', value: 3}}, {operation: 'cut'}]");
        System.out.println("execute page -> " + entry.exec(id, "execute", new JSONArray().put("cb1").put(page), js));
        js.await();
        JSONArray badUnit = new JSONArray("[{operation: 'feedPaper', options: {unit: 'inch', value: 1}}]");
        System.out.println("execute feed in inches -> " + entry.exec(id, "execute", new JSONArray().put("cb2").put(badUnit), js));
        js.await();
        System.out.println("close -> " + entry.exec(id, "close", new JSONArray(), js));
        System.out.println("execute on closed id -> " + entry.exec(id, "execute", new JSONArray().put("cb3").put(page), js));
    }
}

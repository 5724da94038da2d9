package plugins;

import com.dorsaza.upos.sdk.hermes.HermesPluginResult;
import com.dorsaza.upos.sdk.plugin.PrinterEntry;

import org.json.JSONArray;

import standin.device.DeviceServiceStandIn;
import standin.js.JsRuntimeStandIn;

/**
 * Jobs 27-29: the printer, PosTong and PIN pad plugins, called as the JS runtime calls them.
 */
class PrinterPosTongPinPadSteps {

    static void run(DeviceServiceStandIn device) throws Exception {
        printer();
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

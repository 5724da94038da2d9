/*
 * Tests PrinterEntry, which opens a printer instance by paper name, hands back its id, and runs a
 * JSON list of operations (config, print by script or HTML, feedPaper, cut) on a
 * PrintOperationsTask. Results come back through the JsRuntimeStandIn callback. exec's return code
 * carries argument and state errors: 2 for bad arguments, 4 when not logged in, 5 for an
 * unreachable printer, 6 for an unloadable instance class, 7 for an unknown id and 8 for an
 * unknown action. Operation failures come back as the callback's innerCode instead. HTML is
 * rendered to a bitmap on the main looper while the print thread waits on the Printer's lock.
 */
package com.dorsaza.upos.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.printer.PrinterManager;
import com.dorsaza.upos.uapi.device.printer.Printer;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.device.DeviceServiceStandIn;
import standin.js.JsRuntimeStandIn;

@RunWith(RobolectricTestRunner.class)
public class PrinterEntryTest {
    private final PrinterEntry entry = new PrinterEntry();
    private final JsRuntimeStandIn js = new JsRuntimeStandIn("test");

    /** A device service whose printer can't be reached: every printer call fails in the service. */
    private static void loginToBrokenPrinter() {
        // Overrides getPrinter so that every transaction on the returned Printer's binder throws
        // RemoteException.
        DeviceServiceStandIn device = new DeviceServiceStandIn() {
            @Override
            public Printer getPrinter() {
                return Printer.Stub.asInterface(new Binder() {
                    @Override
                    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                        throw new RemoteException();
                    }
                });
            }
        };
        // Binds this device service for MainAction's service intent so that execute logs in with
        // it. idle() delivers the service connection, which completes the login.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                MainAction.serviceIntent(), new ComponentName(MainAction.SERVICE_PACKAGE, "DeviceService"), device);
        new MainAction(RuntimeEnvironment.getApplication()).execute(null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String open() {
        // The data of the result is the new instance's id.
        return (String) entry.exec(null, "open", new JSONArray().put("58mm"), js).getData();
    }

    private JSONArray execute(String id, String operations) throws Exception {
        // execute needs a callback id followed by the operations array. exec returns 0 at once,
        // and the outcome arrives through the callback.
        assertEquals(0, entry.exec(id, "execute", new JSONArray().put("cb").put(new JSONArray(operations)), js).getCode());
        return js.await();
    }

    @Test
    public void printsAPageOfScriptHtmlFeedAndCut() throws Exception {
        DeviceServiceStandIn device = DeviceServiceStandIn.login();
        String id = open();
        // getPrinterInfo answers synchronously in the result's data, with no callback.
        assertEquals("{\"status\":0}", entry.exec(id, "getPrinterInfo", new JSONArray(), js).getData().toString());

        JSONArray result = execute(id, "[{operation: 'config', options: {is_cutpaper: false}},"
                + "{operation: 'print', options: {type: 'script', printContent: '*text c A'}},"
                + "{operation: 'print', options: {type: 'html', htmlString: '<b>B</b>', width: 200}},"
                + "{operation: 'feedPaper', options: {unit: 'pixel', value: 8}}, {operation: 'cut'}]");

        assertEquals("[null]", result.toString());
        // The job shows config first, with the default gray 3 and cut false, then the HTML as a
        // 200-pixel-wide bitmap. The bitmap's height depends on rendering, hence the regex.
        assertTrue(device.printer.printed.get(0).toString()
                .matches("\\[config gray 3 cut false, script \\*text c A, bitmap 200x\\d+, feed 8 pixels, cut]"));
        // With paperOut set, a print ends with innerCode 2.
        device.printer.paperOut = true;
        assertEquals(2, execute(id, "[{operation: 'print', options: {type: 'script', printContent: 'A'}}]")
                .getJSONObject(0).getInt("innerCode"));
    }

    @Test
    public void resultCodes() throws Exception {
        DeviceServiceStandIn.login();
        // A missing paper name gives 2, execute without operations gives 2, an unknown action
        // gives 8, and an unknown id gives 7.
        assertEquals(2, entry.exec(null, "open", new JSONArray(), js).getCode());
        assertEquals(2, entry.exec("1", "execute", new JSONArray().put("cb"), js).getCode());
        assertEquals(8, entry.exec(null, "print", new JSONArray(), js).getCode());
        assertEquals(7, entry.exec("999", "getPrinterInfo", new JSONArray(), js).getCode());
        String id = open();
        assertEquals(0, entry.exec(id, "close", new JSONArray(), js).getCode());
        // After close the id is gone, so execute returns 7 and the callback also reports "Instance
        // not found".
        assertEquals(7, entry.exec(id, "execute", new JSONArray().put("cb").put(new JSONArray()), js).getCode());
        assertEquals("[{\"innerCode\":7,\"message\":\"Instance not found\"}]", js.await().toString());
        // Maps "default" to a class name that can't be loaded, so open fails with 6.
        PrinterEntry broken = new PrinterEntry() {{
            registerInstanceClass("default", "com.dorsaza.upos.sdk.plugin.NoSuchPrinter");
        }};
        assertEquals(6, broken.exec(null, "open", new JSONArray().put("58mm"), js).getCode());

        loginToBrokenPrinter();
        // Login succeeds but every printer call throws, so open gives 5.
        assertEquals(5, entry.exec(null, "open", new JSONArray().put("58mm"), js).getCode());
        new MainAction(RuntimeEnvironment.getApplication()).execute(null); // logging in, not yet LOGINED
        assertEquals(4, entry.exec(null, "open", new JSONArray().put("58mm"), js).getCode());
    }

    /** lastErrorCode 1000, 1001, 1002 and 1003 end the task with callback codes 2, 4, 5 and 1. */
    @Test
    public void operationErrorsMapToCallbackCodes() throws Exception {
        DeviceServiceStandIn.login();
        // Fully qualified because the imported Printer is the device interface.
        com.dorsaza.upos.sdk.plugin.Printer printer = new com.dorsaza.upos.sdk.plugin.Printer();
        // Assigned directly because the task uses printerManager without going through open.
        printer.printerManager = new PrinterManager();
        String[] operations = {"[{operation: 'print', options: {type: 'script', printContent: ''}}]",
                "[{operation: 'print'}]", "[{operation: 'feedPaper', options: {unit: 'inch', value: 1}}]",
                "[{operation: 'cut'}]"};
        // Expected codes: an empty script and a print without options give 2, an inch feed gives
        // 1, and cut on the broken printer gives 5.
        int[] codes = {2, 2, 1, 5};
        for (int i = 0; i < operations.length; i++) {
            // The broken printer is installed only for the last case, so the first three fail on
            // their arguments rather than on the service.
            if (i == 3) {
                loginToBrokenPrinter();
            }
            new PrintOperationsTask(printer, new JSONArray(operations[i]), js).run();
            assertEquals(codes[i], js.await().getJSONObject(0).getInt("innerCode"));
        }
        // A new login leaves the status short of LOGINED, so the same cut now reports 4.
        new MainAction(RuntimeEnvironment.getApplication()).execute(null);
        new PrintOperationsTask(printer, new JSONArray("[{operation: 'cut'}]"), js).run();
        assertEquals(4, js.await().getJSONObject(0).getInt("innerCode"));
    }

    /** The bitmap may be ready before the print thread waits for it; no htmlString is a bad param. */
    @Test
    public void htmlBitmapReadyBeforeTheWait() throws Exception {
        DeviceServiceStandIn.login();
        com.dorsaza.upos.sdk.plugin.Printer printer = new com.dorsaza.upos.sdk.plugin.Printer();
        printer.printerManager = new PrinterManager();
        Thread worker = new Thread(new PrintOperationsTask(printer,
                new JSONArray("[{operation: 'print', options: {type: 'html', htmlString: 'A'}}]"), js));
        // Holding printer.lock while the worker starts makes it block on the lock. Rendering on
        // the main looper while the lock is still held means the bitmap is ready before the worker
        // waits, and the task must still see it.
        synchronized (printer.lock) {
            worker.start();
            // Polls for up to about five seconds until the worker is BLOCKED on the lock.
            for (int i = 0; i < 500 && worker.getState() != Thread.State.BLOCKED; i++) {
                Thread.sleep(10);
            }
            shadowOf(Looper.getMainLooper()).idle(); // the UI thread renders now
        }
        assertEquals("[null]", String.valueOf(js.await()));
        // An html print without htmlString on an opened instance gives 2.
        assertEquals(2, execute(open(), "[{operation: 'print', options: {type: 'html'}}]")
                .getJSONObject(0).getInt("innerCode"));
    }

    /** prnGray 0..10 maps to its level, anything else or none to 3; is_cutpaper defaults to true. */
    @Test
    public void grayLevels() throws Exception {
        DeviceServiceStandIn device = DeviceServiceStandIn.login();
        String id = open();
        // Each pair is the prnGray sent and the graylevel expected; 11 and -1 fall outside 0..10
        // and give 3.
        int[][] cases = {{0, 0}, {10, 10}, {11, 3}, {-1, 3}};
        for (int[] c : cases) {
            // The cut after config lets the job go to the device, which records the config it was
            // given.
            execute(id, "[{operation: 'config', options: {prnGray: " + c[0] + "}}, {operation: 'cut'}]");
            assertEquals(c[1], device.printer.config.getInt("graylevel"));
        }
        // Empty options give the default gray level and leave cutting on.
        execute(id, "[{operation: 'config', options: {}}, {operation: 'cut'}]");
        assertEquals(3, device.printer.config.getInt("graylevel"));
        assertEquals(true, device.printer.config.getBoolean("is_cutpaper"));
    }
}

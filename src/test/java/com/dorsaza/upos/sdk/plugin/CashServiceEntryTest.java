/*
 * Tests CashServiceEntry, which runs the JS actions bind, init and openConnect by name and reports
 * through the JsRuntimeStandIn callback. A static cashServiceBound flag gates init until bind
 * succeeds. The flag outlives each test, so each test resets it to false first.
 * CashServiceStandIn.install() supplies the service that bind connects to, and it records the
 * device path passed to openConnect.
 */
package com.dorsaza.upos.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cashservice.CashServiceStandIn;
import standin.js.JsRuntimeStandIn;

@RunWith(RobolectricTestRunner.class)
public class CashServiceEntryTest {

    /**
     * Runs one action, requires exec to accept it with code 0, and returns the callback's
     * arguments as JSON text.
     */
    private static String call(CashServiceEntry entry, JsRuntimeStandIn js, String action, String args) throws Exception {
        assertEquals(0, entry.exec(null, action, new JSONArray(args), js).getCode());
        return js.await().toString();
    }

    @Test
    public void bindsInitsAndOpensConnection() throws Exception {
        CashServiceEntry.cashServiceBound = false;
        CashServiceStandIn service = CashServiceStandIn.install();
        JsRuntimeStandIn js = new JsRuntimeStandIn("test");
        CashServiceEntry entry = new CashServiceEntry();
        // Before bind, init is refused with exec code 1 and no callback is awaited.
        assertEquals(1, entry.exec(null, "init", new JSONArray("[\"c0\"]"), js).getCode());
        assertEquals("[null,{\"isBindCashService\":true}]", call(entry, js, "bind", "[\"c1\"]"));
        assertEquals("[{\"innerCode\":0,\"message\":\"status result\"}]", call(entry, js, "init", "[\"c2\"]"));
        assertEquals("[{\"innerCode\":0,\"message\":\"status result\"}]",
                call(entry, js, "openConnect", "[\"c3\",{\"Dev\":\"/dev/ttyS1\",\"nBaudrate\":9600}]"));
        assertEquals("/dev/ttyS1", service.dev);
        // openConnect without a Dev entry is still accepted and still calls back, but with
        // innerCode 1.
        assertEquals("[{\"innerCode\":1,\"message\":\"status result\"}]",
                call(entry, js, "openConnect", "[\"c4\",{\"nBaudrate\":9600}]"));
    }

    @Test
    public void onlyStatus0MarksTheServiceBound() throws Exception {
        CashServiceEntry.cashServiceBound = false;
        JsRuntimeStandIn js = new JsRuntimeStandIn("test");
        CashServiceEntry entry = new CashServiceEntry();
        // Registers the status listener with js the way bind does, so onStatus can be called
        // directly.
        entry.bindListener(entry.statusListener, js);
        entry.statusListener.onStatus(1);
        // A nonzero status reports "login failed" and leaves the flag false; only status 0 sets
        // it.
        assertEquals("[{\"innerCode\":1,\"message\":\"login failed\"},null]", js.await().toString());
        assertFalse(CashServiceEntry.cashServiceBound);
        entry.bindListener(entry.statusListener, js);
        entry.statusListener.onStatus(0);
        assertTrue(CashServiceEntry.cashServiceBound);
    }
}

/*
 * Covers three JS-facing adapters over the logged-in device service: ConnectivityManager opening
 * and closing a network, ModemAdapter dialling, and ScannerEntry scanning a code. Each result goes
 * to the JsRuntimeStandIn that the call was given, so one call's outcome never lands on another's
 * context. The @Before method logs in and creates a fresh js context for every test.
 */
package com.dorsaza.upos.sdk.plugin;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.dorsaza.upos.sdk.modem.DialParamEntity;
import com.dorsaza.upos.sdk.network.LanParamsEntity;
import com.dorsaza.upos.sdk.network.NetworkManager;
import com.dorsaza.upos.sdk.network.NetworkTypeEnum;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.device.DeviceServiceStandIn;
import standin.js.JsRuntimeStandIn;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityModemScannerTest {
    private DeviceServiceStandIn device;
    private JsRuntimeStandIn js;

    @Before
    public void login() {
        device = DeviceServiceStandIn.login();
        js = new JsRuntimeStandIn("test");
    }

    @Test
    public void opensAndClosesNetworkEachCallItsOwnContext() throws Exception {
        // The plugin's ConnectivityManager from this package, not Android's.
        ConnectivityManager connectivity = new ConnectivityManager();
        JsRuntimeStandIn other = new JsRuntimeStandIn("other");
        // With no LAN configuration yet, opening LAN fails with innerCode -1.
        connectivity.open(NetworkTypeEnum.LAN, js);
        assertEquals("[{\"innerCode\":-1,\"message\":\"Fail\"}]", js.await().toString());
        LanParamsEntity lan = new LanParamsEntity();
        lan.setDHCP(true);
        new NetworkManager().setLanConfig(lan);
        // After setLanConfig with DHCP, the same open succeeds, and its callback goes to other,
        // the context passed to this call.
        connectivity.open(NetworkTypeEnum.LAN, other);
        assertEquals("[null]", other.await().toString());
        connectivity.close(NetworkTypeEnum.LAN, js);
        assertEquals("[null]", js.await().toString());
    }

    @Test
    public void modemConnects() throws Exception {
        DialParamEntity dial = new DialParamEntity();
        dial.setPhoneNumber1("4001234567");
        // No outside line is set, so the device is given just the phone number.
        new ModemAdapter().connect(new Bundle(), dial, js);
        assertEquals("[null]", js.await().toString());
        assertEquals("4001234567", device.modem.dialled);
    }

    @Test
    public void scansTheShownCode() throws Exception {
        ScannerEntry scanner = new ScannerEntry();
        device.scanner.code = "ABC123";
        assertEquals(0, scanner.exec(null, "startScan", new JSONArray("[\"s1\",5]"), js).getCode());
        // The second callback value is the scanned code as the plugin passes it on, not the raw
        // string set on the device.
        assertEquals("[null,\"QUJDMTIz\\n\"]", js.await().toString());
        // The result of exec is not checked here; this scan's failure shows only in the callback.
        scanner.exec(null, "startScan", new JSONArray("[\"s2\",5]"), js);
        assertEquals("[{\"innerCode\":-3,\"message\":\"startScan failed\"}]", js.await().toString());
        // Without the timeout argument, exec returns 2 and no scan is started.
        assertEquals(2, scanner.exec(null, "startScan", new JSONArray("[\"s3\"]"), js).getCode());
    }
}

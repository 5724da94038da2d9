/*
 * Drives the NetWorkListener Proxy against a Stub built in the same test. It checks that each of
 * the four callbacks reaches the Stub with its result code, in call order, and that
 * onScanWifiResult carries its Bundle, including a null one.
 */
package com.dorsaza.upos.uapi.network;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetWorkListenerTest {
    @Test
    public void proxyCarriesEachResult() throws RemoteException {
        List<String> calls = new ArrayList<>();
        NetWorkListener$Stub stub = new NetWorkListener$Stub() {
            public void onOpenResult(int retCode) { calls.add("open " + retCode); }
            public void onCloseResult(int retCode) { calls.add("close " + retCode); }
            public void onPingResult(int retCode) { calls.add("ping " + retCode); }
            public void onScanWifiResult(int retCode, Bundle bundle) {
                calls.add("scan " + retCode + " " + (bundle == null ? null : bundle.getString("b")));
            }
        };
        // The Proxy wraps the Stub directly instead of being obtained through asInterface.
        NetWorkListener proxy = new NetWorkListener$Stub$Proxy(stub);
        proxy.onOpenResult(1);
        proxy.onCloseResult(2);
        proxy.onPingResult(3);
        Bundle bundle = new Bundle();
        bundle.putString("b", "ssid");
        proxy.onScanWifiResult(4, bundle);
        // A null Bundle reaches the Stub as null, which shows as "scan 5 null".
        proxy.onScanWifiResult(5, null);
        assertEquals("[open 1, close 2, ping 3, scan 4 ssid, scan 5 null]", calls.toString());
    }
}

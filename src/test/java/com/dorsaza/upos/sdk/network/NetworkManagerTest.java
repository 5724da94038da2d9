/*
 * Runs NetworkManager through GPRS configuration, open, ping, Wi-Fi scan and close against the
 * logged-in device service. Connection state is read from Android's ConnectivityManager as
 * Robolectric shadows it. Open, ping, scan and close all post their callbacks to the main looper,
 * so the test collects them into one list and idles before checking their order and values.
 * getState checks its arguments before touching any service, and a state it can't name maps to
 * UNKNOWN.
 */
package com.dorsaza.upos.sdk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.dorsaza.upos.sdk.exception.SdkException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.device.DeviceServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void configOpenPingScanClose() throws Exception {
        DeviceServiceStandIn device = DeviceServiceStandIn.login();
        NetworkManager network = new NetworkManager();
        GprsParamsEntity gprs = new GprsParamsEntity();
        gprs.setApn("pos.apn");
        // setGprsConfig answers 0 synchronously. The APN set here comes back as the GPRS state's
        // extra info once the network is open.
        assertEquals(0, network.setGprsConfig(gprs));
        List<Object> results = new ArrayList<>();
        // open returns true at once when the request is accepted; its result code 0 arrives only
        // after idle().
        assertTrue(network.open(NetworkTypeEnum.GPRS, results::add));
        network.ping("127.0.0.1", 2, results::add);
        // The device's scan spots map an address to an SSID. One entry gives a one-element list,
        // and the callback records that entry's SSID.
        device.network.spots = Collections.singletonMap("02:00:00:00:00:01", "shop");
        network.scanWifiID((retCode, spots) -> results.add(spots.get(0).getSsid()));
        shadowOf(Looper.getMainLooper()).idle();
        // The callbacks come in the order open, ping, scan, giving 0, 0, "shop". Close's code
        // later lands at index 3.
        assertEquals(Arrays.asList(0, 0, "shop"), results);
        GprsStatus state = (GprsStatus) network.getState(context, NetworkTypeEnum.GPRS);
        assertEquals(StateEnum.CONNECTED, state.getState());
        assertEquals("pos.apn", state.getExtraInfo());
        assertTrue(network.close(NetworkTypeEnum.GPRS, results::add));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, results.get(3));
        assertEquals(StateEnum.DISCONNECTED, network.getState(context, NetworkTypeEnum.GPRS).getState());
        // dnsResolve resolves "localhost" to the loopback address.
        assertEquals("127.0.0.1", network.dnsResolve("localhost"));
    }

    @Test
    public void getStateRefusesNullAndMapsUnknownState() throws Exception {
        // No login here: getState refuses a null context or a null type before any device call.
        NetworkManager network = new NetworkManager();
        assertThrows(SdkException.class, () -> network.getState(null, NetworkTypeEnum.LAN));
        assertThrows(SdkException.class, () -> network.getState(context, null));
        // Shadows a Wi-Fi NetworkInfo whose state is UNKNOWN. getState maps it to
        // StateEnum.UNKNOWN and leaves the SSID null.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.IDLE, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.UNKNOWN));
        WifiStatus state = (WifiStatus) network.getState(context, NetworkTypeEnum.WIFI);
        assertEquals(StateEnum.UNKNOWN, state.getState());
        assertNull(state.getSsid());
        // no Ethernet NetworkInfo until LAN opens
        assertEquals(StateEnum.UNKNOWN, network.getState(context, NetworkTypeEnum.LAN).getState());
    }

    @Test
    public void scanWithoutBundleGivesNullList() throws Exception {
        DeviceServiceStandIn.login();
        List<Object> results = new ArrayList<>();
        // No spots are set on the device, so the callback gets -1 and a null list rather than an
        // empty one. A listener must therefore check for null.
        new NetworkManager().scanWifiID((retCode, spots) -> results.addAll(Arrays.asList(retCode, spots)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(-1, null), results);
    }
}

/*
 * Stand-in for the POS device service's network (not available here); see DeviceServiceStandIn.
 * Keeps the configs it is given; opening or closing a type sets its state in Android's (Robolectric's)
 * ConnectivityManager. Ping sends nothing: only this machine's loopback answers.
 */
package standin.device;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.dorsaza.upos.uapi.network.NetWorkListener$Stub;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Map;

public class NetworkStandIn extends com.dorsaza.upos.uapi.network.NetworkDevice.Stub {
    /** Android's network type of LAN, GPRS and WIFI (NetworkTypeEnum's order). */
    private static final int[] ANDROID_TYPES = {ConnectivityManager.TYPE_ETHERNET, ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI};
    final DeviceServiceStandIn device;
    /** The config given per network type; the open types. */
    private final Bundle[] configs = new Bundle[3];
    private final boolean[] opened = new boolean[3];
    /** The spots the scan finds, BSSID to SSID; null: the scan gives no bundle. */
    public volatile Map<String, String> spots;

    NetworkStandIn(DeviceServiceStandIn device) {
        this.device = device;
    }

    /** 0: kept; -1: a static address without an IP. */
    @Override
    public synchronized int setLanConfig(Bundle config) {
        return keep(0, config, config.getBoolean("dhcp") || !TextUtils.isEmpty(config.getString("localIP")));
    }

    /** 0: kept; -1: no SSID. */
    @Override
    public synchronized int setWifiConfig(Bundle config) {
        return keep(2, config, !TextUtils.isEmpty(config.getString("ssid")));
    }

    /** 0: kept; -1: no APN. */
    @Override
    public synchronized int setGprsConfig(Bundle config) {
        return keep(1, config, !TextUtils.isEmpty(config.getString("apn")));
    }

    private int keep(int type, Bundle config, boolean valid) {
        if (!valid) {
            return -1;
        }
        configs[type] = config;
        return 0;
    }

    /** 0: opened; -1: the type has no config. */
    @Override
    public synchronized boolean open(int networkType, IBinder listener) throws RemoteException {
        int retCode = configs[networkType] == null ? -1 : 0;
        if (retCode == 0) {
            setState(networkType, true);
        }
        NetWorkListener$Stub.asInterface(listener).onOpenResult(retCode);
        return retCode == 0;
    }

    /** 0: closed; -1: the type was not open. */
    @Override
    public synchronized boolean close(int networkType, IBinder listener) throws RemoteException {
        int retCode = opened[networkType] ? 0 : -1;
        if (retCode == 0) {
            setState(networkType, false);
        }
        NetWorkListener$Stub.asInterface(listener).onCloseResult(retCode);
        return retCode == 0;
    }

    private void setState(int networkType, boolean open) {
        opened[networkType] = open;
        Context context = RuntimeEnvironment.getApplication();
        NetworkInfo info = ShadowNetworkInfo.newInstance(open ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ANDROID_TYPES[networkType], 0, true, open ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(info).setExtraInfo(configs[networkType].getString("apn"));
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ANDROID_TYPES[networkType], info);
        if (networkType == 2) {
            WifiInfo wifi = ShadowWifiInfo.newInstance();
            if (open) {
                shadowOf(wifi).setSSID(configs[2].getString("ssid"));
            }
            shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        }
    }

    /** Sends nothing: 0 when serverIp is this machine's loopback and pingNum is positive, else -1. */
    @Override
    public void ping(String serverIp, int pingNum, IBinder listener) throws RemoteException {
        boolean loopback = serverIp.equals("localhost") || serverIp.startsWith("127.");
        NetWorkListener$Stub.asInterface(listener).onPingResult(loopback && pingNum > 0 ? 0 : -1);
    }

    /** 0 with a bundle of the spots, or -1 and no bundle when spots is null. */
    @Override
    public void scanWifi(IBinder listener) throws RemoteException {
        Map<String, String> found = spots;
        Bundle bundle = null;
        if (found != null) {
            bundle = new Bundle();
            for (Map.Entry<String, String> spot : found.entrySet()) {
                bundle.putString(spot.getKey(), spot.getValue());
            }
        }
        NetWorkListener$Stub.asInterface(listener).onScanWifiResult(found == null ? -1 : 0, bundle);
    }
}

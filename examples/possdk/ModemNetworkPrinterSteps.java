/*
 * Puts ModemManager, NetworkManager and MultiAppPrinterManager through valid and rejected inputs,
 * printing every return value and callback. Calls that report through a callback hand it to the
 * main thread, so each is followed by idle() to make its result print before the next step;
 * rejected inputs that throw SdkException synchronously need no idle. The device object's fields
 * are also used directly: device.modem.dialled is printed inside the connect callback, and
 * device.network.spots is filled before scanWifiID so the scan has two access points to report.
 */
package possdk;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;

import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.modem.DialParamEntity;
import com.dorsaza.upos.sdk.modem.ModemManager;
import com.dorsaza.upos.sdk.multipleAppPrinter.MultiAppPrinterManager;
import com.dorsaza.upos.sdk.network.GprsParamsEntity;
import com.dorsaza.upos.sdk.network.GprsStatus;
import com.dorsaza.upos.sdk.network.LanParamsEntity;
import com.dorsaza.upos.sdk.network.NetworkManager;
import com.dorsaza.upos.sdk.network.NetworkStateEntity;
import com.dorsaza.upos.sdk.network.NetworkTypeEnum;
import com.dorsaza.upos.sdk.network.WifiAuthTypeEnum;
import com.dorsaza.upos.sdk.network.WifiParamsEntity;
import com.dorsaza.upos.sdk.network.WifiSpotEntity;
import com.dorsaza.upos.sdk.network.WifiStatus;

import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.device.DeviceServiceStandIn;

/**
 * Modem, network and multi-app printer through their managers, after the login.
 */
class ModemNetworkPrinterSteps {
    static void run(DeviceServiceStandIn device) throws Exception {
        ModemManager modem = new ModemManager();
        modem.initModem(new Bundle());
        System.out.println("modem init: done");
        DialParamEntity dial = new DialParamEntity();
        dial.setPhoneNumber1("5550123");
        dial.setNeedOutLine(true);
        dial.setOutLineNumber("9");
        // An outside line of "9" is requested, so the printed dialled value shows what was
        // actually dialled alongside phone number 5550123.
        modem.connect(dial, retCode -> System.out.println("modem connect: " + retCode + ", dialled " + device.modem.dialled));
        idle();
        // Nine ASCII bytes, sent once here and again before clrBuffer.
        byte[] sent = "0800 echo".getBytes(StandardCharsets.US_ASCII);
        System.out.println("modem send: " + modem.send(sent));
        byte[] buffer = new byte[32];
        int count = modem.recv(buffer);
        // Only the first count bytes are decoded, so the unused end of the 32-byte buffer is not
        // printed.
        System.out.println("modem recv: " + count + " \"" + new String(buffer, 0, count, StandardCharsets.US_ASCII) + "\"");
        System.out.println("modem isConnected: " + modem.isConnected());
        // A second send is followed at once by clrBuffer, so the next recv shows what remains
        // after clearing.
        modem.send(sent);
        modem.clrBuffer();
        System.out.println("modem recv after clrBuffer: " + modem.recv(buffer));
        modem.disconnect();
        System.out.println("modem isConnected after disconnect: " + modem.isConnected());
        // An empty number is passed to connect and answered through the callback, while the entity
        // below never has a number set and its SdkException is caught on the spot.
        DialParamEntity noNumber = new DialParamEntity();
        noNumber.setPhoneNumber1("");
        modem.connect(noNumber, retCode -> System.out.println("modem connect without a phone number: " + retCode));
        idle();
        try {
            modem.connect(new DialParamEntity(), retCode -> { });
        } catch (SdkException e) {
            System.out.println("modem connect with a null phone number: SdkException");
        }

        NetworkManager network = new NetworkManager();
        LanParamsEntity lan = new LanParamsEntity();
        lan.setDHCP(false);
        lan.setLanLocalIP("127.0.0.2");
        lan.setPrefixLength("8");
        System.out.println("setLanConfig: " + network.setLanConfig(lan));
        WifiParamsEntity wifi = new WifiParamsEntity();
        wifi.setSsid("shop-wifi");
        wifi.setPassword("secret");
        wifi.setAuthType(WifiAuthTypeEnum.WPA2_PSK);
        System.out.println("setWifiConfig: " + network.setWifiConfig(wifi));
        // The same call is made first without an APN and then with one, so the two return values
        // can be compared.
        System.out.println("setGprsConfig without an APN: " + network.setGprsConfig(new GprsParamsEntity()));
        GprsParamsEntity gprs = new GprsParamsEntity();
        gprs.setApn("pos.apn");
        System.out.println("setGprsConfig: " + network.setGprsConfig(gprs));
        // Idling after each open makes every onOpenResult print directly beneath the open line it
        // belongs to.
        for (NetworkTypeEnum type : NetworkTypeEnum.values()) {
            System.out.println("open " + type + ": " + network.open(type, retCode -> System.out.println("  onOpenResult " + retCode)));
            idle();
        }
        printStates(network);
        System.out.println("close LAN: " + network.close(NetworkTypeEnum.LAN, retCode -> System.out.println("  onCloseResult " + retCode)));
        idle();
        // A second close of the already closed LAN shows what close returns and reports in that
        // case.
        System.out.println("close LAN again: " + network.close(NetworkTypeEnum.LAN, retCode -> System.out.println("  onCloseResult " + retCode)));
        idle();
        System.out.println("close WIFI: " + network.close(NetworkTypeEnum.WIFI, retCode -> System.out.println("  onCloseResult " + retCode)));
        idle();
        // Both pings are issued before one idle, so both callbacks print after the two calls have
        // returned.
        network.ping("127.0.0.1", 3, retCode -> System.out.println("ping 127.0.0.1: " + retCode));
        network.ping("pos.invalid", 3, retCode -> System.out.println("ping pos.invalid: " + retCode));
        idle();
        System.out.println("dnsResolve localhost: " + network.dnsResolve("localhost"));
        // LinkedHashMap keeps insertion order, BSSID to SSID, for the device's spot list.
        Map<String, String> spots = new LinkedHashMap<>();
        spots.put("02:00:00:00:00:01", "shop-wifi");
        spots.put("02:00:00:00:00:02", "guest");
        device.network.spots = spots;
        network.scanWifiID((retCode, list) -> {
            StringBuilder found = new StringBuilder();
            for (WifiSpotEntity spot : list) {
                found.append(' ').append(spot.getBssid()).append('=').append(spot.getSsid());
            }
            System.out.println("scanWifiID: " + retCode + found);
        });
        idle();
        printStates(network);

        MultiAppPrinterManager printer = new MultiAppPrinterManager();
        // A 384-pixel-wide image and a 500-pixel-wide one are both submitted before a single idle,
        // so both return values print ahead of their callbacks.
        Bitmap bitmap = Bitmap.createBitmap(384, 120, Bitmap.Config.ARGB_8888);
        System.out.println("setBitmap 384x120: " + printer.setBitmap(bitmap, retCode -> System.out.println("  onPrintResult " + retCode), null));
        Bitmap wide = Bitmap.createBitmap(500, 40, Bitmap.Config.ARGB_8888);
        System.out.println("setBitmap 500x40: " + printer.setBitmap(wide, retCode -> System.out.println("  onPrintResult " + retCode), null));
        idle();
        System.out.println("setPrnScript: " + printer.setPrnScript("!hz l\n*text c SALE\n*line", retCode -> System.out.println("  onPrintResult " + retCode), null));
        idle();
        System.out.println("setPrnText: " + printer.setPrnText(Arrays.asList("SALE", "AMOUNT 12.00"), retCode -> System.out.println("  onPrintResult " + retCode), null));
        idle();
        try {
            // An empty text list is rejected with SdkException rather than reported through the
            // callback.
            printer.setPrnText(Arrays.asList(), retCode -> { }, null);
        } catch (SdkException e) {
            System.out.println("setPrnText with empty text: SdkException");
        }
    }

    private static void printStates(NetworkManager network) throws SdkException {
        for (NetworkTypeEnum type : NetworkTypeEnum.values()) {
            // getState takes the application context; extra detail is added only for GprsStatus
            // (APN) and WifiStatus (SSID), other types print the bare state.
            NetworkStateEntity state = network.getState(RuntimeEnvironment.getApplication(), type);
            String extra = state instanceof GprsStatus ? ", apn " + ((GprsStatus) state).getExtraInfo()
                    : state instanceof WifiStatus ? ", ssid " + ((WifiStatus) state).getSsid() : "";
            System.out.println("getState " + type + ": " + state.getState() + extra);
        }
    }

    /** Runs the results the managers hand to the main thread. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

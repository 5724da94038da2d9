/*
 * Calls the card reader, media, cash service, connectivity, modem and scanner plugins the way the
 * JS runtime would, against the device that PluginsExample logged in. Each section sets device
 * state first, such as the card on the reader, the scanner's code or the modem's dialled number,
 * then calls the plugin and prints the immediate return together with the callback that
 * JsRuntimeStandIn delivers through await(). Timeouts and media playback are driven by advancing
 * the Robolectric main looper clock. shipWavAsset builds a real WAV, stores it with HostAssets and
 * tells ShadowMediaPlayer its duration, so playing the asset completes when the clock reaches that
 * duration.
 */
package plugins;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import com.dorsaza.upos.sdk.modem.DialParamEntity;
import com.dorsaza.upos.sdk.network.LanParamsEntity;
import com.dorsaza.upos.sdk.network.NetworkManager;
import com.dorsaza.upos.sdk.network.NetworkTypeEnum;
import com.dorsaza.upos.sdk.plugin.CardReader;
import com.dorsaza.upos.sdk.plugin.CashServiceEntry;
import com.dorsaza.upos.sdk.plugin.ConnectivityManager;
import com.dorsaza.upos.sdk.plugin.MediaEntry;
import com.dorsaza.upos.sdk.plugin.ModemAdapter;
import com.dorsaza.upos.sdk.plugin.ScannerEntry;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;

import standin.cashservice.CashServiceStandIn;
import standin.device.DeviceServiceStandIn;
import standin.device.SimCard;
import standin.js.JsRuntimeStandIn;
import standin.media.HostAssets;

/**
 * The card reader, media, cash service, connectivity, modem and scanner plugins, called as the JS
 * runtime calls them.
 */
public class ReaderMediaCashNetScanSteps {

    static void run(DeviceServiceStandIn device) throws Exception {
        // CardReader: a swiped card, an IC card, then a read with no card that times out
        JsRuntimeStandIn js = new JsRuntimeStandIn("cardReader");
        CardReader reader = new CardReader();
        // The same slots and card types are offered on every read, so only the card placed on the
        // device changes between reads.
        String[] slots = {"SWIPE", "ICC1", "RF"};
        String[] types = {"MAGCARD", "CPUCARD", "M1CARD"};
        // Arguments are slot, type, card number and tracks 1 to 3; a swiped card has tracks and no
        // type or number.
        device.card = card("SWIPE", null, null, "%B6222020000000001^TEST/CARD^2512101?", "6222020000000001=2512101", null);
        System.out.println("cardReader readCard (swipe): " + reader.readCard(slots, types, 3000, js) + " -> " + js.await());
        device.card = card("ICC1", "CPUCARD", "8A91C3D4", null, null, null);
        System.out.println("cardReader readCard (ICC1): " + reader.readCard(slots, types, 3000, js) + " -> " + js.await());
        device.card = null;
        // No card, so readCard returns at once; advancing the clock 1000 ms, the timeout passed
        // here, lets the timeout callback fire before await.
        System.out.println("cardReader readCard (no card): " + reader.readCard(slots, types, 1000, js));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        System.out.println("  -> " + js.await());

        // MediaEntry: beep, and play a WAV the host ships among the app's assets
        js = new JsRuntimeStandIn("media");
        MediaEntry media = new MediaEntry();
        System.out.println("media beep SUCCESS: " + media.exec(null, "beep", new JSONArray("[1]"), js));
        // The beep reaches the device outside the main looper, so the test polls up to 500 times
        // 10 ms, 5 s at most, until the beeper has recorded one.
        for (int i = 0; i < 500 && device.beeper.beeps.isEmpty(); i++) {
            Thread.sleep(10);
        }
        System.out.println("  beeper got " + device.beeper.beeps);
        int playMs = shipWavAsset("beep.wav", 250);
        System.out.println("media play beep.wav: " + media.exec(null, "play", new JSONArray("[\"beep.wav\"]"), js));
        // Advancing by the WAV's duration lets playback run to its end, so the end-of-play logs
        // exist when they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(playMs));
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MediaEntry")) {
            System.out.println("  log: " + item.msg);
        }

        // CashServiceEntry: bind, init, openConnect; then openConnect with an empty and a missing "Dev"
        CashServiceStandIn cashService = CashServiceStandIn.install();
        js = new JsRuntimeStandIn("cashService");
        CashServiceEntry cash = new CashServiceEntry();
        cashCall(cash, js, "bind", "[\"c1\"]");
        cashCall(cash, js, "init", "[\"c2\"]");
        cashCall(cash, js, "openConnect", "[\"c3\", {\"Dev\": \"/dev/ttyS1\", \"nBaudrate\": 9600}]");
        // Shows the device and baud rate the cash service received from the first openConnect.
        System.out.println("  cash service connected to " + cashService.dev + " at " + cashService.baudrate);
        cashCall(cash, js, "openConnect", "[\"c4\", {\"Dev\": \"\", \"nBaudrate\": 9600}]");
        cashCall(cash, js, "openConnect", "[\"c5\", {\"nBaudrate\": 9600}]");

        // ConnectivityManager: open and close LAN (configured by DHCP first)
        js = new JsRuntimeStandIn("connectivity");
        LanParamsEntity lan = new LanParamsEntity();
        // DHCP is configured before the LAN is opened.
        lan.setDHCP(true);
        System.out.println("setLanConfig: " + new NetworkManager().setLanConfig(lan));
        ConnectivityManager connectivity = new ConnectivityManager();
        System.out.println("connectivity open LAN: " + connectivity.open(NetworkTypeEnum.LAN, js) + " -> " + js.await());
        System.out.println("connectivity close LAN: " + connectivity.close(NetworkTypeEnum.LAN, js) + " -> " + js.await());

        // ModemAdapter: connect
        js = new JsRuntimeStandIn("modem");
        DialParamEntity dial = new DialParamEntity();
        dial.setPhoneNumber1("4001234567");
        new ModemAdapter().connect(new Bundle(), dial, js);
        // The callback result is printed beside the number the device's modem recorded as dialled.
        System.out.println("modem connect -> " + js.await() + ", dialled " + device.modem.dialled);

        // ScannerEntry: a scan of the code shown to the scanner, then one with nothing shown
        js = new JsRuntimeStandIn("scanner");
        ScannerEntry scanner = new ScannerEntry();
        device.scanner.code = "6901234567892";
        System.out.println("scanner startScan: " + scanner.exec(null, "startScan", new JSONArray("[\"s1\", 10]"), js));
        JSONArray scanned = js.await();
        // The scanned code arrives Base64-encoded as the callback's second element and is decoded
        // as UTF-8.
        System.out.println("  decoded: " + new String(Base64.decode(scanned.getString(1), Base64.DEFAULT), "UTF-8"));
        System.out.println("scanner startScan (nothing shown): " + scanner.exec(null, "startScan", new JSONArray("[\"s2\", 1]"), js));
        js.await();
    }

    /**
     * Builds the card placed on the device; unused fields are passed as null.
     */
    private static SimCard card(String slot, String type, String cardNo, String track1, String track2, String track3) {
        SimCard card = new SimCard();
        card.slot = slot;
        card.type = type;
        card.cardNo = cardNo;
        card.track1 = track1;
        card.track2 = track2;
        card.track3 = track3;
        return card;
    }

    private static void cashCall(CashServiceEntry cash, JsRuntimeStandIn js, String action, String args) throws Exception {
        // Prints the immediate exec return and then waits for the callback, so each cash call
        // finishes before the next begins.
        System.out.println("cashService " + action + " " + args + ": " + cash.exec(null, action, new JSONArray(args), js) + " -> " + js.await());
    }

    /**
     * The host's asset: a WAV of ms milliseconds (8 kHz, 8 bit, a 500 Hz square wave) among the
     * host's assets under name. Robolectric's player is told its length from the WAV header.
     * Returns that length.
     */
    private static int shipWavAsset(String name, int ms) throws Exception {
        int rate = 8000;
        // One byte per sample at 8000 Hz, so 250 ms gives 8000 × 250 / 1000 = 2000 samples.
        byte[] samples = new byte[rate * ms / 1000];
        for (int i = 0; i < samples.length; i++) {
            // The level flips every 8 samples, a 16-sample period, which at 8000 Hz is 500 Hz;
            // 0xC0 and 0x40 sit equally above and below 0x80, the midpoint of unsigned 8-bit PCM.
            samples[i] = (byte) ((i / 8) % 2 == 0 ? 0xC0 : 0x40);
        }
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // The 44-byte header: RIFF size 36 + data length, a 16-byte fmt chunk with format 1 (PCM),
        // one channel, sample rate 8000, byte rate 8000 (one byte per sample), block align 1 and 8
        // bits, then the data chunk and its length.
        header.put("RIFF".getBytes()).putInt(36 + samples.length).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1)
                .putShort((short) 8).put("data".getBytes()).putInt(samples.length);
        ByteArrayOutputStream wav = new ByteArrayOutputStream();
        wav.write(header.array());
        wav.write(samples);
        byte[] bytes = wav.toByteArray();
        HostAssets.add(name, bytes);
        ByteBuffer read = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        // Bytes 40 and 28 are the data length and the byte rate, so the duration is 2000 × 1000 /
        // 8000 = 250 ms; the 1000L keeps the multiplication in long arithmetic.
        int duration = (int) (read.getInt(40) * 1000L / read.getInt(28));
        // Every media source gets this duration, so the player's completion comes when the clock
        // has advanced that far.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(duration, 0));
        return duration;
    }
}

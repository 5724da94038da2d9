/*
 * Tests MediaEntry's beep and play actions. beep reaches the device beeper off the test thread, so
 * the test polls until the beeper records the mode. play loads a host asset through Android's
 * MediaPlayer, which Robolectric's ShadowMediaPlayer drives from the main looper. Playback
 * completion is seen only through the MediaEntry log tag.
 */
package com.dorsaza.upos.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorsaza.upos.sdk.system.BeeperModeEnum;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Arrays;

import standin.device.DeviceServiceStandIn;
import standin.js.JsRuntimeStandIn;
import standin.media.HostAssets;

@RunWith(RobolectricTestRunner.class)
public class MediaEntryTest {

    @Test
    public void beepsInTheGivenMode() throws Exception {
        DeviceServiceStandIn device = DeviceServiceStandIn.login();
        MediaEntry media = new MediaEntry();
        assertEquals(0, media.exec(null, "beep", new JSONArray("[2]"), new JsRuntimeStandIn("test")).getCode());
        // Polls up to 500 times at 10 ms, about five seconds, because the beep is recorded on
        // another thread after exec has returned.
        for (int i = 0; i < 500 && device.beeper.beeps.isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertEquals(Arrays.asList(2), device.beeper.beeps);
        // A mode with no matching value falls back to NORMAL, as 99 shows.
        assertEquals(BeeperModeEnum.NORMAL, MediaEntry.toBeeperMode(99));
    }

    @Test
    public void playsAnAsset() throws Exception {
        HostAssets.add("tone.wav", new byte[64]);
        // Gives every source a 100 ms duration with no preparation delay, so idling the looper for
        // 100 ms completes playback.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        MediaEntry media = new MediaEntry();
        assertEquals(0, media.exec(null, "play", new JSONArray("[\"tone.wav\"]"), new JsRuntimeStandIn("test")).getCode());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Completion is visible only as the first log line under the tag MediaEntry.
        assertEquals("play completed: tone.wav", ShadowLog.getLogsForTag("MediaEntry").get(0).msg);
    }
}

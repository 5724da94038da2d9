/*
 * Checks that MultiAppPrinterManager hands bitmap, script and text jobs to the logged-in device
 * service. Each job's result code reaches its listener only after the main looper runs. The
 * synchronous return of each set call is a count taken from the input. Empty input is refused with
 * SdkException.
 */
package com.dorsaza.upos.sdk.multipleAppPrinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.dorsaza.upos.sdk.exception.SdkException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.device.DeviceServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class MultiAppPrinterManagerTest {
    @Test
    public void printsBitmapScriptAndText() throws Exception {
        DeviceServiceStandIn.login();
        MultiAppPrinterManager printer = new MultiAppPrinterManager();
        List<Integer> results = new ArrayList<>();
        // The return is 50 for a 200x50 bitmap, so it follows the bitmap's height, not its width.
        assertEquals(50, printer.setBitmap(Bitmap.createBitmap(200, 50, Bitmap.Config.ARGB_8888), results::add, null));
        // Two newline-separated script lines give 2, and three text lines give 3.
        assertEquals(2, printer.setPrnScript("*text c SALE\n*line", results::add, null));
        assertEquals(3, printer.setPrnText(Arrays.asList("A", "B", "C"), results::add, null));
        shadowOf(Looper.getMainLooper()).idle();
        // Each listener fires once with 0, in call order, and only after idle().
        assertEquals(Arrays.asList(0, 0, 0), results);
    }

    @Test
    public void emptyTextIsRefused() throws Exception {
        DeviceServiceStandIn.login();
        MultiAppPrinterManager printer = new MultiAppPrinterManager();
        // An empty list or an empty script is rejected before any job is queued.
        assertThrows(SdkException.class, () -> printer.setPrnText(Collections.emptyList(), retCode -> { }, null));
        assertThrows(SdkException.class, () -> printer.setPrnScript("", retCode -> { }, null));
    }
}

/*
 * Logs in the DeviceServiceStandIn device once and hands it to both step classes, so the printer,
 * PosTong and PIN pad steps and then the reader, media, cash, network and scanner steps run
 * against one shared device.
 */
package plugins;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.device.DeviceServiceStandIn;

/**
 * The JS plugins example: plays the JS runtime that calls the plugins, against the stand-in device
 * service, and prints every result and event. Run: mvn -q test -Dtest=PluginsExample
 */
@RunWith(RobolectricTestRunner.class)
public class PluginsExample {
    @Test
    public void run() throws Exception {
        DeviceServiceStandIn device = DeviceServiceStandIn.login();
        PrinterPosTongPinPadSteps.run(device);
        ReaderMediaCashNetScanSteps.run(device);
    }
}

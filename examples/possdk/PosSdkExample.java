package possdk;

import com.dorsaza.upos.sdk.action.base.DeviceEngineHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.device.DeviceServiceStandIn;

/**
 * The POS SDK example: plays the calling app against the stand-in device service and prints what
 * each job returned. Run: mvn -q test -Dtest=PosSdkExample
 */
@RunWith(RobolectricTestRunner.class)
public class PosSdkExample {
    @Test
    public void run() throws Exception {
        DeviceServiceStandIn device = DeviceServiceStandIn.login();
        System.out.println("login: " + DeviceEngineHolder.getMainAction().getStatus());
        CardSlotNfcSteps.run(device);
        ModemNetworkPrinterSteps.run(device);
    }
}

/*
 * Stand-in for the POS device service's scanner (not available here); see DeviceServiceStandIn.
 * It reads the code the example shows it; with none shown, it answers -3 (timed out) at once.
 */
package standin.device;

import android.os.RemoteException;

import com.dorsaza.upos.uapi.device.scanner.OnScannedListener;

import java.nio.charset.StandardCharsets;

public class ScannerStandIn extends com.dorsaza.upos.uapi.device.scanner.Scanner.Stub {
    final DeviceServiceStandIn device;
    /** The code held in front of the scanner; a scan takes it away. */
    public volatile String code;

    ScannerStandIn(DeviceServiceStandIn device) {
        this.device = device;
    }

    @Override
    public void startScan(int timeout, OnScannedListener listener) throws RemoteException {
        String shown = code;
        code = null;
        if (shown == null) {
            listener.onScanResult(-3, null);
        } else {
            listener.onScanResult(0, shown.getBytes(StandardCharsets.UTF_8));
        }
    }
}

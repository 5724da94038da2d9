/*
 * Stand-in for the POS device service's scanner (not available here); see DeviceServiceStandIn.
 */
package standin.device;

public class ScannerStandIn extends com.dorsaza.upos.uapi.device.scanner.Scanner.Stub {
    final DeviceServiceStandIn device;

    ScannerStandIn(DeviceServiceStandIn device) {
        this.device = device;
    }
}

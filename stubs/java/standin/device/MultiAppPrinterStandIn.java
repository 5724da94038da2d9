/*
 * Stand-in for the POS device service's multi-app printer (not available here); see DeviceServiceStandIn.
 */
package standin.device;

public class MultiAppPrinterStandIn extends com.dorsaza.upos.uapi.device.printer.MultiAppPrinter.Stub {
    final DeviceServiceStandIn device;

    MultiAppPrinterStandIn(DeviceServiceStandIn device) {
        this.device = device;
    }
}

/*
 * Stand-in for the POS device service's printer (not available here); see DeviceServiceStandIn.
 */
package standin.device;

public class PrinterStandIn extends com.dorsaza.upos.uapi.device.printer.Printer.Stub {
    final DeviceServiceStandIn device;

    PrinterStandIn(DeviceServiceStandIn device) {
        this.device = device;
    }
}

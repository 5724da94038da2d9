/*
 * Stand-in for the POS device service's modem (not available here); see DeviceServiceStandIn.
 */
package standin.device;

public class ModemStandIn extends com.dorsaza.upos.uapi.modem.Modem.Stub {
    final DeviceServiceStandIn device;

    ModemStandIn(DeviceServiceStandIn device) {
        this.device = device;
    }
}

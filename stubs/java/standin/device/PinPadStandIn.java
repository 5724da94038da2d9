/*
 * Stand-in for the POS device service's PIN pad (not available here); see DeviceServiceStandIn.
 */
package standin.device;

public class PinPadStandIn extends com.dorsaza.upos.uapi.device.pinpad.PinPad.Stub {
    final DeviceServiceStandIn device;

    PinPadStandIn(DeviceServiceStandIn device) {
        this.device = device;
    }
}

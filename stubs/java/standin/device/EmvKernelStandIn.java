/*
 * Stand-in for the POS device service's EMV kernel (not available here); see DeviceServiceStandIn.
 */
package standin.device;

public class EmvKernelStandIn extends com.dorsaza.upos.uapi.emv.EmvHandler.Stub {
    final DeviceServiceStandIn device;

    EmvKernelStandIn(DeviceServiceStandIn device) {
        this.device = device;
    }
}

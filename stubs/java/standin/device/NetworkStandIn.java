/*
 * Stand-in for the POS device service's network (not available here); see DeviceServiceStandIn.
 */
package standin.device;

public class NetworkStandIn extends com.dorsaza.upos.uapi.network.NetworkDevice.Stub {
    final DeviceServiceStandIn device;

    NetworkStandIn(DeviceServiceStandIn device) {
        this.device = device;
    }
}

/*
 * Stand-in for the POS device service's CPU card in the RF reader (not available here); see DeviceServiceStandIn.
 */
package standin.device;

public class CpuCardStandIn extends com.dorsaza.upos.uapi.card.cpu.CPUCardHandler.Stub {
    final DeviceServiceStandIn device;

    CpuCardStandIn(DeviceServiceStandIn device) {
        this.device = device;
    }
}

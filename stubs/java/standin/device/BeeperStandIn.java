/*
 * Stand-in for the POS device service's beeper (not available here); see DeviceServiceStandIn.
 */
package standin.device;

public class BeeperStandIn extends com.dorsaza.upos.uapi.device.beeper.Beeper$Stub {
    final DeviceServiceStandIn device;

    BeeperStandIn(DeviceServiceStandIn device) {
        this.device = device;
    }

    @Override
    public void beep(int value) {
    }
}

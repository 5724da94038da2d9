/*
 * Stand-in for the POS device service's beeper (not available here); see DeviceServiceStandIn.
 * It records the mode of every beep.
 */
package standin.device;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BeeperStandIn extends com.dorsaza.upos.uapi.device.beeper.Beeper$Stub {
    final DeviceServiceStandIn device;
    /** The value of each beep, in order. */
    public final List<Integer> beeps = new CopyOnWriteArrayList<>();

    BeeperStandIn(DeviceServiceStandIn device) {
        this.device = device;
    }

    @Override
    public void beep(int value) {
        beeps.add(value);
    }
}

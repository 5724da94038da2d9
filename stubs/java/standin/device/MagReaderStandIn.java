/*
 * Stand-in for the POS device service's magnetic stripe reader (not available here); see DeviceServiceStandIn.
 */
package standin.device;

public class MagReaderStandIn extends com.dorsaza.upos.uapi.device.reader.mag.MagCardReader.Stub {
    final DeviceServiceStandIn device;

    MagReaderStandIn(DeviceServiceStandIn device) {
        this.device = device;
    }
}

/*
 * Stand-in for one IC/RF card reader of the POS device service (not available here); see
 * DeviceServiceStandIn.
 */
package standin.device;

import com.dorsaza.upos.uapi.device.reader.icc.IccCardReader;
import com.dorsaza.upos.uapi.device.reader.icc.OnSearchIccCardListener;

public class IccReaderStandIn extends IccCardReader.Stub {
    final DeviceServiceStandIn device;
    final int slotNo;

    IccReaderStandIn(DeviceServiceStandIn device, int slotNo) {
        this.device = device;
        this.slotNo = slotNo;
    }

    @Override
    public void searchCard(OnSearchIccCardListener listener, int timeout, String[] cardTypes) {
    }

    @Override
    public void stopSearch() {
    }
}

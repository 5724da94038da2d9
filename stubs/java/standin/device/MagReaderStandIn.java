/*
 * Stand-in for the POS device service's magnetic stripe reader (not available here); see
 * DeviceServiceStandIn. It reads the tracks of the device's card when the card is swiped (slot
 * "SWIPE"), the PAN being track 2 up to '='; else the search times out (-3) after timeout ms,
 * unless stopped first. Results come on the main looper.
 */
package standin.device;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dorsaza.upos.uapi.device.reader.mag.OnSearchMagCardListener;

import java.util.Map;

public class MagReaderStandIn extends com.dorsaza.upos.uapi.device.reader.mag.MagCardReader.Stub {
    final DeviceServiceStandIn device;
    private final Handler handler = new Handler(Looper.getMainLooper());

    MagReaderStandIn(DeviceServiceStandIn device) {
        this.device = device;
    }

    @Override
    public void searchCard(OnSearchMagCardListener listener, int timeout, Map options) {
        SimCard card = device.card;
        boolean found = card != null && "SWIPE".equals(card.slot);
        Bundle bundle = new Bundle();
        if (found) {
            bundle.putString("PAN", card.track2 == null ? null : card.track2.split("=")[0]);
            bundle.putString("TRACK1", card.track1);
            bundle.putString("TRACK2", card.track2);
            bundle.putString("TRACK3", card.track3);
        }
        IccReaderStandIn.answer(handler, found, timeout, found ? bundle : null, listener::onSearchResult);
    }

    @Override
    public void stopSearch() {
        handler.removeCallbacksAndMessages(null);
    }
}

/*
 * Stand-in for one IC/RF card reader of the POS device service (not available here); see
 * DeviceServiceStandIn. It finds the device's card when the card is in its slot and of a type the
 * search asks for; else the search times out (-3) after timeout ms, unless stopped first.
 * Results come on the main looper.
 */
package standin.device;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.dorsaza.upos.uapi.device.reader.icc.IccCardReader;
import com.dorsaza.upos.uapi.device.reader.icc.OnSearchIccCardListener;

import java.util.Arrays;

public class IccReaderStandIn extends IccCardReader.Stub {
    final DeviceServiceStandIn device;
    final int slotNo;
    private final Handler handler = new Handler(Looper.getMainLooper());

    IccReaderStandIn(DeviceServiceStandIn device, int slotNo) {
        this.device = device;
        this.slotNo = slotNo;
    }

    @Override
    public void searchCard(OnSearchIccCardListener listener, int timeout, String[] cardTypes) {
        SimCard card = device.card;
        // readers 1-3 are the IC slots, 7 the RF reader
        boolean found = card != null && (slotNo == 7 ? "RF" : "ICC" + slotNo).equals(card.slot)
                && Arrays.asList(cardTypes).contains(card.type);
        Bundle bundle = new Bundle();
        if (found) {
            bundle.putString("CardType", card.type);
            bundle.putByteArray("m1_sn", card.cardNo.getBytes());
        }
        answer(handler, found, timeout, found ? bundle : null, listener::onSearchResult);
    }

    /** A reader listener's onSearchResult. */
    interface Answer {
        void onSearchResult(int retCode, Bundle bundle) throws RemoteException;
    }

    /** Posts a search's answer: 0 with the bundle at once when found, else -3 after timeout ms. */
    static void answer(Handler handler, boolean found, int timeout, Bundle bundle, Answer listener) {
        handler.postDelayed(() -> {
            try {
                listener.onSearchResult(found ? 0 : -3, bundle);
            } catch (RemoteException e) {
                throw new IllegalStateException(e);
            }
        }, found ? 0 : timeout);
    }

    @Override
    public void stopSearch() {
        handler.removeCallbacksAndMessages(null);
    }
}

/*
 * Stand-in for the POS device's cash box driver (not available here): opening the drawer answers
 * 0, opening it while it is open answers -1.
 */
package standin.device;

import android.os.RemoteException;

import com.dorsaza.upos.uapi.device.cashbox.CashBoxListener;

public class CashBoxStandIn extends com.dorsaza.upos.uapi.device.cashbox.CashBoxDriver$Stub {
    /** Whether the drawer is open; the example closes it. */
    public boolean open;

    @Override
    public void openCashBox(CashBoxListener listener) throws RemoteException {
        int result = open ? -1 : 0;
        // Only a flag is set and no drawer opens; it stays open until the example sets open back
        // to false.
        open = true;
        listener.onOpenResult(result);
    }
}

/*
 * Stand-in for the POS device service's modem (not available here); see DeviceServiceStandIn.
 * Dialling connects at once to a peer that echoes what is sent back into the receive buffer.
 */
package standin.device;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.dorsaza.upos.uapi.modem.OnDialResultListener;

import java.io.ByteArrayOutputStream;

public class ModemStandIn extends com.dorsaza.upos.uapi.modem.Modem.Stub {
    final DeviceServiceStandIn device;
    private Bundle initParam;
    /** The number dialled by the last connect; null: not connected. */
    public String dialled;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();

    ModemStandIn(DeviceServiceStandIn device) {
        this.device = device;
    }

    @Override
    public synchronized void init(Bundle param) {
        initParam = param;
        dialled = null;
        received.reset();
    }

    /** -1: not initialised, -2: no phone number (or no outline number when one is needed). */
    @Override
    public void connect(Bundle dialParam, OnDialResultListener listener) throws RemoteException {
        int retCode;
        synchronized (this) {
            String number = dialParam.getString("phoneNumber1");
            boolean needOutLine = dialParam.getBoolean("needOutLine");
            String outLine = dialParam.getString("outLineNumber");
            if (initParam == null) {
                retCode = -1;
            } else if (TextUtils.isEmpty(number) || needOutLine && TextUtils.isEmpty(outLine)) {
                retCode = -2;
            } else {
                dialled = needOutLine ? outLine + "," + number : number;
                retCode = 0;
            }
        }
        listener.onConnectResult(retCode);
    }

    @Override
    public synchronized boolean isConnected() {
        return dialled != null;
    }

    @Override
    public synchronized void disconnect() {
        dialled = null;
    }

    @Override
    public synchronized void clrBuffer() {
        received.reset();
    }

    /** The peer echoes: what is sent comes back into the receive buffer. -1 when not connected. */
    @Override
    public synchronized int send(byte[] data) {
        if (dialled == null) {
            return -1;
        }
        received.write(data, 0, data.length);
        return data.length;
    }

    @Override
    public synchronized int recv(byte[] data) {
        byte[] all = received.toByteArray();
        int count = Math.min(all.length, data.length);
        System.arraycopy(all, 0, data, 0, count);
        received.reset();
        received.write(all, count, all.length - count);
        return count;
    }
}

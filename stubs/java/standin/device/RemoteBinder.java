/*
 * Stand-in for the binder driver between two processes (not available in-process): a binder with
 * no local interface, so asInterface wraps it in the interface's Proxy, and each call reaches the
 * stub behind it in parcels through transact.
 */
package standin.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteBinder extends Binder {
    private final IBinder stub;

    public RemoteBinder(IBinder stub) {
        this.stub = stub;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return stub.transact(code, data, reply, flags);
    }
}

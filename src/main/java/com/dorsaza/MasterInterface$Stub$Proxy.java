/*
 * Client side of the MasterInterface binder: update writes the interface token and the listener's
 * binder into a pooled parcel, sends it to the remote object and reads back an int. When the
 * remote side does not handle the transaction and a default implementation was set through the
 * stub, that implementation answers instead.
 */
package com.dorsaza;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class MasterInterface$Stub$Proxy implements MasterInterface {
    /** Set only through MasterInterface$Stub.setDefaultImpl, which accepts a single non-null value. */
    public static MasterInterface sDefaultImpl;
    /**
     * Every call goes through this binder, and asBinder returns it.
     */
    private IBinder remote;

    MasterInterface$Stub$Proxy(IBinder remote) {
        this.remote = remote;
    }

    public IBinder asBinder() {
        return this.remote;
    }

    public int update(UpdateStateListener updateStateListener) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.dorsaza.MasterInterface");
            // A null listener is sent as a null binder, so the other side gets no listener.
            data.writeStrongBinder(updateStateListener != null ? updateStateListener.asBinder() : null);
            // Fall back to the default implementation when the remote side does not handle the call
            if (!this.remote.transact(MasterInterface$Stub.TRANSACTION_update, data, reply, 0)
                    && MasterInterface$Stub.getDefaultImpl() != null) {
                return MasterInterface$Stub.getDefaultImpl().update(updateStateListener);
            }
            // Rethrows locally any exception the remote side wrote into the reply; it must come
            // before readInt because the exception header comes before the result.
            reply.readException();
            return reply.readInt();
        } finally {
            // Both parcels go back to the pool on every path, including the fallback return and
            // thrown exceptions.
            reply.recycle();
            data.recycle();
        }
    }

    public String getInterfaceDescriptor() {
        return "com.dorsaza.MasterInterface";
    }
}

/*
 * Client side of the UpdateStateListener binder: onStateChange writes the interface token and the
 * state int, sends them to the remote object and only checks the reply for an exception. If the
 * remote side does not handle the transaction and a default implementation is set, the state goes
 * to that implementation.
 */
package com.dorsaza;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class UpdateStateListener$Stub$Proxy implements UpdateStateListener {
    /** Set only through UpdateStateListener$Stub.setDefaultImpl, which accepts a single non-null value. */
    public static UpdateStateListener sDefaultImpl;
    private IBinder remote;

    UpdateStateListener$Stub$Proxy(IBinder remote) {
        this.remote = remote;
    }

    public IBinder asBinder() {
        return this.remote;
    }

    public void onStateChange(int state) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.dorsaza.UpdateStateListener");
            data.writeInt(state);
            // Fall back to the default implementation when the remote side does not handle the call
            if (!this.remote.transact(UpdateStateListener$Stub.TRANSACTION_onStateChange, data, reply, 0)
                    && UpdateStateListener$Stub.getDefaultImpl() != null) {
                UpdateStateListener$Stub.getDefaultImpl().onStateChange(state);
            } else {
                // A remote exception written into the reply is rethrown here; there is no return
                // value to read.
                reply.readException();
            }
        } finally {
            // Parcels return to the pool on every path.
            reply.recycle();
            data.recycle();
        }
    }

    public String getInterfaceDescriptor() {
        return "com.dorsaza.UpdateStateListener";
    }
}

/*
 * Client side of PayHelperReCall: each method writes the stub's descriptor and its arguments into
 * a pooled parcel, sends it as the matching transaction and reads back a remote exception and, for
 * doTrans, a string. registerListener and unregisterListener share sendListener, which differs
 * only in the transaction code. When the remote side does not handle a call and a default
 * implementation is set, the call goes to that implementation instead.
 */
package com.dorsaza.anypay.service.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class PayHelperReCall$Stub$Proxy implements PayHelperReCall {
    /** Set only through PayHelperReCall$Stub.setDefaultImpl, which accepts a single non-null value. */
    public static PayHelperReCall sDefaultImpl;
    private IBinder remote;

    PayHelperReCall$Stub$Proxy(IBinder remote) {
        this.remote = remote;
    }

    public IBinder asBinder() {
        return this.remote;
    }

    public String doTrans(String appName, String transId, String transData) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(PayHelperReCall$Stub.DESCRIPTOR);
            // The write order must match the stub's onTransact, which reads appName, transId and
            // transData in this order.
            data.writeString(appName);
            data.writeString(transId);
            data.writeString(transData);
            // Fall back to the default implementation when the remote side does not handle the call
            if (!this.remote.transact(PayHelperReCall$Stub.TRANSACTION_doTrans, data, reply, 0)
                    && PayHelperReCall$Stub.getDefaultImpl() != null) {
                return PayHelperReCall$Stub.getDefaultImpl().doTrans(appName, transId, transData);
            }
            reply.readException();
            // Returns whatever string the stub's doTrans produced; a null written there reads back
            // as null.
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public void registerListener(IOnTransProcessListener listener) throws RemoteException {
        sendListener(PayHelperReCall$Stub.TRANSACTION_registerListener, listener);
    }

    public void unregisterListener(IOnTransProcessListener listener) throws RemoteException {
        sendListener(PayHelperReCall$Stub.TRANSACTION_unregisterListener, listener);
    }

    /**
     * The code also picks the default method on fallback: any code other than the register code is
     * treated as unregister.
     */
    private void sendListener(int code, IOnTransProcessListener listener) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(PayHelperReCall$Stub.DESCRIPTOR);
            // Only the listener's binder crosses the process; the stub rebuilds an
            // IOnTransProcessListener from it.
            data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            if (!this.remote.transact(code, data, reply, 0) && PayHelperReCall$Stub.getDefaultImpl() != null) {
                if (code == PayHelperReCall$Stub.TRANSACTION_registerListener) {
                    PayHelperReCall$Stub.getDefaultImpl().registerListener(listener);
                } else {
                    PayHelperReCall$Stub.getDefaultImpl().unregisterListener(listener);
                }
            } else {
                // Reached when the remote handled the call, or when it did not and no default is
                // set.
                reply.readException();
            }
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public String getInterfaceDescriptor() {
        return PayHelperReCall$Stub.DESCRIPTOR;
    }
}

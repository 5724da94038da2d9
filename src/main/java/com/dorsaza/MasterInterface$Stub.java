/*
 * Receiving side of MasterInterface over Binder. A subclass supplies update, and onTransact
 * unpacks incoming calls into it. asInterface returns the local object for callers in the same
 * process, otherwise a MasterInterface$Stub$Proxy built on the binder. setDefaultImpl and
 * getDefaultImpl keep one fallback implementation in a static field of that proxy class.
 */
package com.dorsaza;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class MasterInterface$Stub extends Binder implements MasterInterface {
    private static final String DESCRIPTOR = "com.dorsaza.MasterInterface";
    /**
     * The code onTransact matches for update. A sender must use this same value.
     */
    static final int TRANSACTION_update = IBinder.FIRST_CALL_TRANSACTION;

    public MasterInterface$Stub() {
        // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface finds
        // it for in-process callers.
        this.attachInterface(this, DESCRIPTOR);
    }

    public static MasterInterface asInterface(IBinder obj) {
        if (obj == null) return null;
        IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
        if (iInterface != null && iInterface instanceof MasterInterface) {
            return (MasterInterface) iInterface;
        }
        return new MasterInterface$Stub$Proxy(obj);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_update: {
                // Throws if the parcel's interface token differs from DESCRIPTOR. The reply is a
                // no-exception header followed by the int result.
                data.enforceInterface(DESCRIPTOR);
                int _result = this.update(UpdateStateListener$Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            default: {
                return super.onTransact(code, data, reply, flags);
            }
        }
    }

    public static boolean setDefaultImpl(MasterInterface impl) {
        // Only the first non-null implementation is stored. Later calls, and null, return false.
        if (MasterInterface$Stub$Proxy.sDefaultImpl != null || impl == null) return false;
        MasterInterface$Stub$Proxy.sDefaultImpl = impl;
        return true;
    }

    public static MasterInterface getDefaultImpl() {
        return MasterInterface$Stub$Proxy.sDefaultImpl;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}

/*
 * Server side of PayHelperReCall: a subclass implements the three methods, and onTransact unpacks
 * each incoming parcel, checks its interface token, calls the matching method and writes the
 * reply. asInterface gives callers either the local stub or a PayHelperReCall$Stub$Proxy around a
 * remote binder, and the static default implementation kept in the proxy class is the fallback
 * that proxy uses.
 */
package com.dorsaza.anypay.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class PayHelperReCall$Stub extends Binder implements PayHelperReCall {
    static final String DESCRIPTOR = "com.dorsaza.anypay.service.aidl.PayHelperReCall";
    /**
     * Codes run on from FIRST_CALL_TRANSACTION; the proxy sends these same constants, so both
     * sides must agree on them.
     */
    static final int TRANSACTION_doTrans = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_registerListener = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_unregisterListener = IBinder.FIRST_CALL_TRANSACTION + 2;

    public PayHelperReCall$Stub() {
        // Registering this stub under DESCRIPTOR is what lets queryLocalInterface in asInterface
        // return it to callers in the same process.
        attachInterface(this, DESCRIPTOR);
    }

    /** Same-process binders give the local object; any other binder is wrapped in a proxy. */
    public static PayHelperReCall asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin instanceof PayHelperReCall) {
            return (PayHelperReCall) iin;
        }
        return new PayHelperReCall$Stub$Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            // Answers the framework's descriptor query without the token check.
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_doTrans: {
                // enforceInterface throws SecurityException when the token is not DESCRIPTOR, so a
                // parcel for another interface is rejected before any argument is read.
                data.enforceInterface(DESCRIPTOR);
                String appName = data.readString();
                String transId = data.readString();
                String transData = data.readString();
                String result = doTrans(appName, transId, transData);
                // writeNoException must come before the result, matching the proxy's readException
                // followed by readString.
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            case TRANSACTION_registerListener:
                data.enforceInterface(DESCRIPTOR);
                // The listener arrives as a binder and is wrapped again with
                // IOnTransProcessListener.Stub.asInterface before the subclass sees it.
                registerListener(IOnTransProcessListener.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case TRANSACTION_unregisterListener:
                data.enforceInterface(DESCRIPTOR);
                unregisterListener(IOnTransProcessListener.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            default:
                // Unknown codes fall through to Binder's own handling.
                return super.onTransact(code, data, reply, flags);
        }
    }

    /** The first non-null value wins; later calls and null return false. */
    public static boolean setDefaultImpl(PayHelperReCall impl) {
        // Example: setDefaultImpl(a) returns true, then setDefaultImpl(b) returns false and a
        // stays; nothing here clears it.
        if (PayHelperReCall$Stub$Proxy.sDefaultImpl == null && impl != null) {
            PayHelperReCall$Stub$Proxy.sDefaultImpl = impl;
            return true;
        }
        return false;
    }

    public static PayHelperReCall getDefaultImpl() {
        return PayHelperReCall$Stub$Proxy.sDefaultImpl;
    }
}

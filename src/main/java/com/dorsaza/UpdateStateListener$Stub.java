/*
 * Binder base class for receiving UpdateStateListener calls: subclasses implement onStateChange,
 * and onTransact unpacks incoming transactions into that call. asInterface turns a raw binder into
 * the interface, returning the local object when it is in the same process and a proxy otherwise.
 * The default-implementation hooks store a single fallback on the proxy class.
 */
package com.dorsaza;

public abstract class UpdateStateListener$Stub extends android.os.Binder implements UpdateStateListener {
        private static final String DESCRIPTOR = "com.dorsaza.UpdateStateListener";

        /** Construct the stub and attach it to the interface. */
        public UpdateStateListener$Stub() {
            // Registering under DESCRIPTOR is what lets queryLocalInterface in asInterface find
            // this object locally.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an UpdateStateListener interface,
         * generating a proxy if needed.
         */
        public static UpdateStateListener asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof UpdateStateListener) {
                return (UpdateStateListener) iin;
            }
            return new UpdateStateListener$Stub$Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onStateChange: {
                    // enforceInterface rejects parcels written for another interface token before
                    // the int state is read; the read order must match the order the caller wrote.
                    data.enforceInterface(DESCRIPTOR);
                    int state = data.readInt();
                    this.onStateChange(state);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        static final int TRANSACTION_onStateChange = FIRST_CALL_TRANSACTION;

        public static boolean setDefaultImpl(UpdateStateListener impl) {
            // The default implementation can only be set once
            if (UpdateStateListener$Stub$Proxy.sDefaultImpl == null && impl != null) {
                UpdateStateListener$Stub$Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static UpdateStateListener getDefaultImpl() {
            return UpdateStateListener$Stub$Proxy.sDefaultImpl;
        }
    }

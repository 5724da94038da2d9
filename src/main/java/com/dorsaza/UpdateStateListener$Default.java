/*
 * No-op UpdateStateListener: state changes are ignored and asBinder returns null, so it has no
 * binder of its own.
 */
package com.dorsaza;

import android.os.IBinder;
import android.os.RemoteException;

public class UpdateStateListener$Default implements UpdateStateListener {
        @Override
        public void onStateChange(int state) throws RemoteException {}
        @Override
        public IBinder asBinder() {
            return null;
        }
    }

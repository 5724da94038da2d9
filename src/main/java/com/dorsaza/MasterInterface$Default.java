/*
 * No-op MasterInterface: asBinder returns null, and update ignores its listener and returns 0.
 */
package com.dorsaza;

import android.os.IBinder;
import android.os.RemoteException;

public class MasterInterface$Default implements MasterInterface {
    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public int update(UpdateStateListener updateStateListener) throws RemoteException {
        return 0;
    }
}

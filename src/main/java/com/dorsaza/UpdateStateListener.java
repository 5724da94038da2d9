/*
 * Binder interface for the callback that master control's update reports to; each onStateChange
 * carries one int state.
 */
package com.dorsaza;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Receives the states of master control's update; MasterServiceConnection maps each to a result
 * code.
 */
public interface UpdateStateListener extends IInterface {
    void onStateChange(int state) throws RemoteException;
}

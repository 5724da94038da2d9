/*
 * Binder interface that MasterInterfaceHelper reaches through MasterServiceConnection; its proxy
 * sends update as one transaction and returns an int.
 */
package com.dorsaza;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Master control's update service: update starts the terminal's update and reports each state to
 * the listener; it returns 1 when the update was accepted.
 */
public interface MasterInterface extends IInterface {
    int update(UpdateStateListener updateStateListener) throws RemoteException;
}

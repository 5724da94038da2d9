/*
 * Binder contract shared by the stub and the proxy: doTrans sends an app name, a transaction id
 * and a transaction data string and returns a string, and the two listener methods add or remove
 * an IOnTransProcessListener.
 */
package com.dorsaza.anypay.service.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The AnyPay re-call service: doTrans starts the pay screen; its result reaches every registered
 * listener.
 */
public interface PayHelperReCall extends IInterface {
    String doTrans(String appName, String transId, String transData) throws RemoteException;

    void registerListener(IOnTransProcessListener listener) throws RemoteException;

    void unregisterListener(IOnTransProcessListener listener) throws RemoteException;
}

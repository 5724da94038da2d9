/*
 * Binder interface that opens the cash box and reports the outcome to the given CashBoxListener.
 */
package com.dorsaza.upos.uapi.device.cashbox;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The device's cash box driver.
 */
public interface CashBoxDriver
  extends IInterface
{
  void openCashBox(CashBoxListener listener)
    throws RemoteException;
}

/*
 * Binder callback; its proxy sends the result as a single int after the interface token.
 */
package com.dorsaza.upos.uapi.device.cashbox;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Result of CashBoxDriver.openCashBox.
 */
public interface CashBoxListener
  extends IInterface
{
  void onOpenResult(int result)
    throws RemoteException;
}

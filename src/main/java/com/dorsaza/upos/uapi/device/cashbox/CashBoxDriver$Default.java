/*
 * A CashBoxDriver whose openCashBox ignores its listener, so no result ever reaches it, and whose
 * asBinder returns null.
 */
package com.dorsaza.upos.uapi.device.cashbox;

import android.os.IBinder;
import android.os.RemoteException;

public class CashBoxDriver$Default
  implements CashBoxDriver
{
  public IBinder asBinder()
  {
    return null;
  }
  
  public void openCashBox(CashBoxListener listener)
    throws RemoteException
  {}
}

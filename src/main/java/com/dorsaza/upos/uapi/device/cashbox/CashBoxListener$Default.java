/*
 * A CashBoxListener that drops each onOpenResult code and has no binder, so asBinder returns null.
 */
package com.dorsaza.upos.uapi.device.cashbox;

import android.os.IBinder;
import android.os.RemoteException;

public class CashBoxListener$Default
  implements CashBoxListener
{
  public IBinder asBinder()
  {
    return null;
  }
  
  public void onOpenResult(int result)
    throws RemoteException
  {}
}

/*
 * Client side of CashBoxDriver over Binder: openCashBox writes the interface token and the
 * listener's binder, makes one blocking call, and rethrows any exception the remote wrote back.
 */
package com.dorsaza.upos.uapi.device.cashbox;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class CashBoxDriver$Stub$Proxy
  implements CashBoxDriver
{
  public static CashBoxDriver sDefaultImpl;
  private IBinder remote;
  
  CashBoxDriver$Stub$Proxy(IBinder remote)
  {
    this.remote = remote;
  }
  
  public IBinder asBinder()
  {
    return this.remote;
  }
  
  public void openCashBox(CashBoxListener listener)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.dorsaza.upos.uapi.device.cashbox.CashBoxDriver");
      // A null listener goes out as a null binder, so the remote gets no callback object.
      data.writeStrongBinder(listener != null ? listener.asBinder() : null);
      // transact returns false when the remote does not handle the code; only then, and only when
      // one is set, the Stub's default implementation takes the call.
      if ((!this.remote.transact(CashBoxDriver$Stub.TRANSACTION_openCashBox, data, reply, 0)) && (CashBoxDriver$Stub.getDefaultImpl() != null))
      {
        CashBoxDriver$Stub.getDefaultImpl().openCashBox(listener);
      }
      else
      {
        reply.readException();
      }
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public String getInterfaceDescriptor()
  {
    return "com.dorsaza.upos.uapi.device.cashbox.CashBoxDriver";
  }
}

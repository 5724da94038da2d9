/*
 * Sends onOpenResult to a CashBoxListener in another process: the token, then the result int, in
 * one blocking transaction whose reply is checked for a remote exception.
 */
package com.dorsaza.upos.uapi.device.cashbox;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class CashBoxListener$Stub$Proxy
  implements CashBoxListener
{
  public static CashBoxListener sDefaultImpl;
  private IBinder remote;
  
  CashBoxListener$Stub$Proxy(IBinder remote)
  {
    this.remote = remote;
  }
  
  public IBinder asBinder()
  {
    return this.remote;
  }
  
  public void onOpenResult(int result)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.dorsaza.upos.uapi.device.cashbox.CashBoxListener");
      data.writeInt(result);
      // A false transact means the code was not handled; a Stub default implementation, when set,
      // then receives the same result instead.
      if ((!this.remote.transact(CashBoxListener$Stub.TRANSACTION_onOpenResult, data, reply, 0)) && (CashBoxListener$Stub.getDefaultImpl() != null))
      {
        CashBoxListener$Stub.getDefaultImpl().onOpenResult(result);
      }
      else
      {
        reply.readException();
      }
    }
    finally
    {
      // Recycled in finally, so both pooled parcels return even when the call throws.
      reply.recycle();
      data.recycle();
    }
  }
  
  public String getInterfaceDescriptor()
  {
    return "com.dorsaza.upos.uapi.device.cashbox.CashBoxListener";
  }
}

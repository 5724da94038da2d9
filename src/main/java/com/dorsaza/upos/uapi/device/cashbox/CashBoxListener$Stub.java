/*
 * Receiving side of the cash box callback: a subclass supplies onOpenResult, and onTransact turns
 * transaction 1 into a call to it with the int read from the parcel. asInterface gives the local
 * object when the binder is in this process and a CashBoxListener$Stub$Proxy otherwise.
 * CashBoxDriver$Stub uses asInterface to wrap the listener it receives. The proxies' default
 * implementation can be set only once.
 */
package com.dorsaza.upos.uapi.device.cashbox;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class CashBoxListener$Stub
  extends Binder
  implements CashBoxListener
{
  private static final String DESCRIPTOR = "com.dorsaza.upos.uapi.device.cashbox.CashBoxListener";
  static final int TRANSACTION_onOpenResult = 1;
  
  public CashBoxListener$Stub()
  {
    attachInterface(this, DESCRIPTOR);
  }
  
  public static CashBoxListener asInterface(IBinder binder)
  {
    if (binder == null) {
      return null;
    }
    IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
    // The instanceof check keeps a local object registered under this descriptor from being cast
    // when it does not implement CashBoxListener.
    if ((iin != null) && ((iin instanceof CashBoxListener))) {
      return (CashBoxListener)iin;
    }
    return new CashBoxListener$Stub$Proxy(binder);
  }
  
  public static CashBoxListener getDefaultImpl()
  {
    return CashBoxListener$Stub$Proxy.sDefaultImpl;
  }
  
  public static boolean setDefaultImpl(CashBoxListener impl)
  {
    // Only the first non-null value is stored; later calls return false.
    if ((CashBoxListener$Stub$Proxy.sDefaultImpl == null) && (impl != null))
    {
      CashBoxListener$Stub$Proxy.sDefaultImpl = impl;
      return true;
    }
    return false;
  }
  
  public IBinder asBinder()
  {
    return this;
  }
  
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    switch (code)
    {
    default: 
      return super.onTransact(code, data, reply, flags);
    case INTERFACE_TRANSACTION: 
      reply.writeString(DESCRIPTOR);
      return true;
    case TRANSACTION_onOpenResult: 
      break;
    }
    // enforceInterface rejects a parcel whose leading token is not this descriptor, before the
    // result code is read.
    data.enforceInterface(DESCRIPTOR);
    onOpenResult(data.readInt());
    reply.writeNoException();
    return true;
  }
}

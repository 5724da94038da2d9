/*
 * Server-side base for CashBoxDriver: a subclass supplies openCashBox, and onTransact turns
 * transaction 1 into a call to it. asInterface wraps a binder as a CashBoxDriver. It reuses the
 * local object when the binder belongs to this process and creates a CashBoxDriver$Stub$Proxy
 * otherwise. The proxies' shared default implementation is set once through setDefaultImpl.
 */
package com.dorsaza.upos.uapi.device.cashbox;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class CashBoxDriver$Stub
  extends Binder
  implements CashBoxDriver
{
  private static final String DESCRIPTOR = "com.dorsaza.upos.uapi.device.cashbox.CashBoxDriver";
  static final int TRANSACTION_openCashBox = 1;
  
  public CashBoxDriver$Stub()
  {
    attachInterface(this, DESCRIPTOR);
  }
  
  public static CashBoxDriver asInterface(IBinder binder)
  {
    if (binder == null) {
      return null;
    }
    IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
    if ((iin != null) && ((iin instanceof CashBoxDriver))) {
      return (CashBoxDriver)iin;
    }
    return new CashBoxDriver$Stub$Proxy(binder);
  }
  
  public static CashBoxDriver getDefaultImpl()
  {
    return CashBoxDriver$Stub$Proxy.sDefaultImpl;
  }
  
  public static boolean setDefaultImpl(CashBoxDriver impl)
  {
    // The first non-null value wins; any later call returns false and changes nothing.
    if ((CashBoxDriver$Stub$Proxy.sDefaultImpl == null) && (impl != null))
    {
      CashBoxDriver$Stub$Proxy.sDefaultImpl = impl;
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
    case TRANSACTION_openCashBox: 
      break;
    }
    data.enforceInterface(DESCRIPTOR);
    // The listener arrives as a binder and is wrapped with CashBoxListener$Stub.asInterface. A
    // null binder gives a null listener, and a remote one gives a proxy the implementation can
    // call back.
    openCashBox(CashBoxListener$Stub.asInterface(data.readStrongBinder()));
    // openCashBox returns nothing, so the reply carries only the no-exception marker.
    reply.writeNoException();
    return true;
  }
}

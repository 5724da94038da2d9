/*
 * Server-side base for Beeper: a subclass supplies beep, and onTransact turns incoming transaction
 * 1 into a call to it. asInterface turns a binder into a Beeper. It returns the local object
 * itself when the binder lives in this process and a Beeper$Stub$Proxy otherwise. The default
 * implementation used by proxies can be set only once.
 */
package com.dorsaza.upos.uapi.device.beeper;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class Beeper$Stub
  extends Binder
  implements Beeper
{
  private static final String DESCRIPTOR = "com.dorsaza.upos.uapi.device.beeper.Beeper";
  static final int TRANSACTION_beep = 1;
  
  public Beeper$Stub()
  {
    // Registering the descriptor lets queryLocalInterface in asInterface find this object in the
    // same process.
    attachInterface(this, DESCRIPTOR);
  }
  
  public static Beeper asInterface(IBinder binder)
  {
    if (binder == null) {
      return null;
    }
    IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
    if ((iin != null) && ((iin instanceof Beeper))) {
      return (Beeper)iin;
    }
    return new Beeper$Stub$Proxy(binder);
  }
  
  public static Beeper getDefaultImpl()
  {
    return Beeper$Stub$Proxy.sDefaultImpl;
  }
  
  public static boolean setDefaultImpl(Beeper impl)
  {
    // Only the first non-null value is kept; later calls return false and leave it unchanged.
    if ((Beeper$Stub$Proxy.sDefaultImpl == null) && (impl != null))
    {
      Beeper$Stub$Proxy.sDefaultImpl = impl;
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
    // INTERFACE_TRANSACTION is answered with the descriptor, so a caller can check which interface
    // this binder serves.
    case INTERFACE_TRANSACTION: 
      reply.writeString(DESCRIPTOR);
      return true;
    case TRANSACTION_beep: 
      break;
    }
    // enforceInterface checks the token the proxy wrote first, then the int is read in the same
    // order it was written.
    data.enforceInterface(DESCRIPTOR);
    beep(data.readInt());
    reply.writeNoException();
    return true;
  }
}

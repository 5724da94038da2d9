/*
 * Client-side Beeper that sends each beep call across a binder to a remote object. The value is
 * packed into a parcel after the interface descriptor. When the remote side does not handle the
 * transaction, the call goes to the shared default implementation instead.
 */
package com.dorsaza.upos.uapi.device.beeper;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class Beeper$Stub$Proxy
  implements Beeper
{
  /**
   * Shared by all proxies; it is set once through Beeper$Stub.setDefaultImpl.
   */
  public static Beeper sDefaultImpl;
  private IBinder remote;
  
  Beeper$Stub$Proxy(IBinder remote)
  {
    this.remote = remote;
  }
  
  public IBinder asBinder()
  {
    return this.remote;
  }
  
  public void beep(int value)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.dorsaza.upos.uapi.device.beeper.Beeper");
      data.writeInt(value);
      // Fall back to the default implementation when the remote side does not handle the call
      if ((!this.remote.transact(Beeper$Stub.TRANSACTION_beep, data, reply, 0)) && (Beeper$Stub.getDefaultImpl() != null))
      {
        Beeper impl = Beeper$Stub.getDefaultImpl();
        impl.beep(value);
      }
      else
      {
        // If the remote side wrote an exception into the reply, readException rethrows it here;
        // otherwise it returns normally.
        reply.readException();
      }
    }
    finally
    {
      // Both parcels go back to the pool in finally, even when transact or readException throws.
      reply.recycle();
      data.recycle();
    }
  }
  
  public String getInterfaceDescriptor()
  {
    return "com.dorsaza.upos.uapi.device.beeper.Beeper";
  }
}

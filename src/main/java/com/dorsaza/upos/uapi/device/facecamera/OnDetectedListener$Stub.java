/*
 * Receiving side of face detection callbacks: a subclass supplies onDetected, and onTransact turns
 * transaction 1 into a call to it with a Bundle, or null, read from the parcel. asInterface yields
 * the local object in the same process or an OnDetectedListener$Stub$Proxy otherwise.
 * FaceCamera$Stub uses asInterface to wrap the listener passed to startFaceDetect. Proxies share
 * one default implementation, which can be set only once.
 */
package com.dorsaza.upos.uapi.device.facecamera;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class OnDetectedListener$Stub
  extends Binder
  implements OnDetectedListener
{
  private static final String DESCRIPTOR = "com.dorsaza.upos.uapi.device.facecamera.OnDetectedListener";
  static final int TRANSACTION_onDetected = 1;
  
  public OnDetectedListener$Stub()
  {
    attachInterface(this, DESCRIPTOR);
  }
  
  public static OnDetectedListener asInterface(IBinder binder)
  {
    if (binder == null) {
      return null;
    }
    IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
    if ((iin != null) && ((iin instanceof OnDetectedListener))) {
      return (OnDetectedListener)iin;
    }
    return new OnDetectedListener$Stub$Proxy(binder);
  }
  
  public static OnDetectedListener getDefaultImpl()
  {
    return OnDetectedListener$Stub$Proxy.sDefaultImpl;
  }
  
  public static boolean setDefaultImpl(OnDetectedListener impl)
  {
    // The first non-null value stays; later calls return false.
    if ((OnDetectedListener$Stub$Proxy.sDefaultImpl == null) && (impl != null))
    {
      OnDetectedListener$Stub$Proxy.sDefaultImpl = impl;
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
    if (code != TRANSACTION_onDetected)
    {
      if (code != INTERFACE_TRANSACTION) {
        return super.onTransact(code, data, reply, flags);
      }
      reply.writeString(DESCRIPTOR);
      return true;
    }
    data.enforceInterface(DESCRIPTOR);
    Bundle bundle;
    // A 0 flag means the sender passed null; otherwise the Bundle follows and is rebuilt through
    // Bundle.CREATOR.
    if (data.readInt() != 0) {
      bundle = Bundle.CREATOR.createFromParcel(data);
    } else {
      bundle = null;
    }
    onDetected(bundle);
    // onDetected returns nothing, so the reply carries only the no-exception marker.
    reply.writeNoException();
    return true;
  }
}

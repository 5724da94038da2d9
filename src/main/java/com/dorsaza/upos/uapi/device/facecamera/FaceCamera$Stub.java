/*
 * Server-side base for FaceCamera: a subclass supplies initCamera, startFaceDetect and
 * stopFaceDetect. onTransact maps transaction codes 1 to 3 onto them and writes each int result
 * into the reply after the no-exception marker. asInterface returns the local object in the same
 * process and a FaceCamera$Stub$Proxy across processes. The default implementation for proxies can
 * be set only once.
 */
package com.dorsaza.upos.uapi.device.facecamera;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class FaceCamera$Stub
  extends Binder
  implements FaceCamera
{
  private static final String DESCRIPTOR = "com.dorsaza.upos.uapi.device.facecamera.FaceCamera";
  static final int TRANSACTION_initCamera = 1;
  static final int TRANSACTION_startFaceDetect = 2;
  static final int TRANSACTION_stopFaceDetect = 3;
  
  public FaceCamera$Stub()
  {
    attachInterface(this, DESCRIPTOR);
  }
  
  public static FaceCamera asInterface(IBinder binder)
  {
    if (binder == null) {
      return null;
    }
    IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
    if ((iin != null) && ((iin instanceof FaceCamera))) {
      return (FaceCamera)iin;
    }
    return new FaceCamera$Stub$Proxy(binder);
  }
  
  public static FaceCamera getDefaultImpl()
  {
    return FaceCamera$Stub$Proxy.sDefaultImpl;
  }
  
  public static boolean setDefaultImpl(FaceCamera impl)
  {
    // Only the first non-null value is kept; a second call returns false.
    if ((FaceCamera$Stub$Proxy.sDefaultImpl == null) && (impl != null))
    {
      FaceCamera$Stub$Proxy.sDefaultImpl = impl;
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
    // The nested checks test codes 1, 2 and 3, then the descriptor query; any other code goes to
    // Binder.onTransact.
    if (code != TRANSACTION_initCamera)
    {
      if (code != TRANSACTION_startFaceDetect)
      {
        if (code != TRANSACTION_stopFaceDetect)
        {
          if (code != INTERFACE_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
          }
          reply.writeString(DESCRIPTOR);
          return true;
        }
        data.enforceInterface(DESCRIPTOR);
        int result = stopFaceDetect();
        reply.writeNoException();
        // The result follows the no-exception marker, so the caller must read the marker before
        // the int.
        reply.writeInt(result);
        return true;
      }
      data.enforceInterface(DESCRIPTOR);
      // A null binder becomes a null listener; a remote one becomes an OnDetectedListener proxy
      // through which detections can be reported.
      int result = startFaceDetect(OnDetectedListener$Stub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      reply.writeInt(result);
      return true;
    }
    data.enforceInterface(DESCRIPTOR);
    Bundle bundle;
    // A leading int flags whether a Bundle follows. 0 means null; any other value means the Bundle
    // is read from the rest of the parcel.
    if (data.readInt() != 0) {
      bundle = Bundle.CREATOR.createFromParcel(data);
    } else {
      bundle = null;
    }
    int result = initCamera(bundle);
    reply.writeNoException();
    reply.writeInt(result);
    return true;
  }
}

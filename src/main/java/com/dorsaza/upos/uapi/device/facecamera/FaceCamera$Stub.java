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
  /**
   * These codes must match the numbers callers send. Renumbering one routes calls to the wrong
   * method.
   */
  static final int TRANSACTION_initCamera = 1;
  static final int TRANSACTION_startFaceDetect = 2;
  static final int TRANSACTION_stopFaceDetect = 3;
  
  public FaceCamera$Stub()
  {
    attachInterface(this, "com.dorsaza.upos.uapi.device.facecamera.FaceCamera");
  }
  
  public static FaceCamera asInterface(IBinder binder)
  {
    if (binder == null) {
      return null;
    }
    // A binder from the same process yields this object directly. Any other binder is wrapped in a
    // proxy.
    IInterface iin = binder.queryLocalInterface("com.dorsaza.upos.uapi.device.facecamera.FaceCamera");
    if ((iin != null) && ((iin instanceof FaceCamera))) {
      return (FaceCamera)iin;
    }
    return new FaceCamera$Stub$Proxy(binder);
  }
  
  public static FaceCamera getDefaultImpl()
  {
    return FaceCamera$Stub$Proxy.sDefaultImpl;
  }
  
  /**
   * The first non-null value wins. Later calls, or a null argument, return false and leave the
   * stored value unchanged.
   */
  public static boolean setDefaultImpl(FaceCamera impl)
  {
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
    // Codes 1 to 3 map to initCamera, startFaceDetect and stopFaceDetect. Any other code falls
    // through to the descriptor check or to Binder.
    if (code != 1)
    {
      if (code != 2)
      {
        if (code != 3)
        {
          if (code != 1598968902) {
            return super.onTransact(code, data, reply, flags);
          }
          // This code is answered with the descriptor string alone, and no interface token is
          // checked.
          reply.writeString("com.dorsaza.upos.uapi.device.facecamera.FaceCamera");
          return true;
        }
        data.enforceInterface("com.dorsaza.upos.uapi.device.facecamera.FaceCamera");
        int result = stopFaceDetect();
        reply.writeNoException();
        // The int result follows the no-exception marker. The reader expects that order.
        reply.writeInt(result);
        return true;
      }
      data.enforceInterface("com.dorsaza.upos.uapi.device.facecamera.FaceCamera");
      // A null binder reaches startFaceDetect as a null listener.
      int result = startFaceDetect(OnDetectedListener$Stub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      reply.writeInt(result);
      return true;
    }
    data.enforceInterface("com.dorsaza.upos.uapi.device.facecamera.FaceCamera");
    Bundle bundle;
    // A leading 0 means a null Bundle. Any other int means a Bundle follows in the parcel.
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

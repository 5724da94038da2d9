/*
 * Client side of FaceCamera over Binder. Each method writes the interface token and its arguments,
 * makes a blocking transaction, then reads the reply's exception header before its int result.
 * When the remote does not handle the code and a Stub default implementation is set, that
 * implementation's return value is used instead. Parcels are recycled in finally on every path.
 */
package com.dorsaza.upos.uapi.device.facecamera;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class FaceCamera$Stub$Proxy
  implements FaceCamera
{
  public static FaceCamera sDefaultImpl;
  private IBinder remote;
  
  FaceCamera$Stub$Proxy(IBinder remote)
  {
    this.remote = remote;
  }
  
  public IBinder asBinder()
  {
    return this.remote;
  }
  
  public int initCamera(Bundle bundle)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.dorsaza.upos.uapi.device.facecamera.FaceCamera");
      // A leading 0 stands for a null Bundle, 1 for a Bundle that follows.
      if (bundle != null)
      {
        data.writeInt(1);
        bundle.writeToParcel(data, 0);
      }
      else
      {
        data.writeInt(0);
      }
      // The default implementation receives the original Bundle object, not the marshalled copy.
      if ((!this.remote.transact(FaceCamera$Stub.TRANSACTION_initCamera, data, reply, 0)) && (FaceCamera$Stub.getDefaultImpl() != null)) {
        return FaceCamera$Stub.getDefaultImpl().initCamera(bundle);
      }
      // The reply starts with the exception header, so it must be consumed before readInt; in the
      // other order the header would be read as the result.
      reply.readException();
      return reply.readInt();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public int startFaceDetect(OnDetectedListener listener)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.dorsaza.upos.uapi.device.facecamera.FaceCamera");
      // The listener crosses as a binder that the remote can call back through from its own
      // process; null sends no listener.
      data.writeStrongBinder(listener != null ? listener.asBinder() : null);
      if ((!this.remote.transact(FaceCamera$Stub.TRANSACTION_startFaceDetect, data, reply, 0)) && (FaceCamera$Stub.getDefaultImpl() != null)) {
        return FaceCamera$Stub.getDefaultImpl().startFaceDetect(listener);
      }
      reply.readException();
      return reply.readInt();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public int stopFaceDetect()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.dorsaza.upos.uapi.device.facecamera.FaceCamera");
      // Only the token is sent, as stopping takes no arguments.
      if ((!this.remote.transact(FaceCamera$Stub.TRANSACTION_stopFaceDetect, data, reply, 0)) && (FaceCamera$Stub.getDefaultImpl() != null)) {
        return FaceCamera$Stub.getDefaultImpl().stopFaceDetect();
      }
      reply.readException();
      return reply.readInt();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public String getInterfaceDescriptor()
  {
    return "com.dorsaza.upos.uapi.device.facecamera.FaceCamera";
  }
}

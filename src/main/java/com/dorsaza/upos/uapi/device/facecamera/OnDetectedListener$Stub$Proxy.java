/*
 * Delivers a face detection result Bundle to an OnDetectedListener in another process: the token,
 * a presence flag, the Bundle, then one blocking transaction checked for a remote exception.
 */
package com.dorsaza.upos.uapi.device.facecamera;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class OnDetectedListener$Stub$Proxy
  implements OnDetectedListener
{
  public static OnDetectedListener sDefaultImpl;
  private IBinder remote;
  
  OnDetectedListener$Stub$Proxy(IBinder remote)
  {
    this.remote = remote;
  }
  
  public IBinder asBinder()
  {
    return this.remote;
  }
  
  public void onDetected(Bundle bundle)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.dorsaza.upos.uapi.device.facecamera.OnDetectedListener");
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
      // Only when the remote does not handle the code does a set Stub default implementation get
      // the Bundle instead; otherwise the reply is checked.
      if ((!this.remote.transact(OnDetectedListener$Stub.TRANSACTION_onDetected, data, reply, 0)) && (OnDetectedListener$Stub.getDefaultImpl() != null))
      {
        OnDetectedListener$Stub.getDefaultImpl().onDetected(bundle);
      }
      else
      {
        reply.readException();
      }
    }
    finally
    {
      // Both parcels are recycled here, also when transact or readException throws.
      reply.recycle();
      data.recycle();
    }
  }
  
  public String getInterfaceDescriptor()
  {
    return "com.dorsaza.upos.uapi.device.facecamera.OnDetectedListener";
  }
}

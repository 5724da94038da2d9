/*
 * Client side of NetWorkListener: all four callbacks go through sendResult, which writes the token
 * and return code, adds a Bundle only for the Wi-Fi scan result, and makes one blocking
 * transaction. The transact result is not checked; the reply's exception header is always read.
 */
package com.dorsaza.upos.uapi.network;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class NetWorkListener$Stub$Proxy
  implements NetWorkListener
{
  private IBinder remote;
  
  NetWorkListener$Stub$Proxy(IBinder remote)
  {
    this.remote = remote;
  }
  
  public IBinder asBinder()
  {
    return this.remote;
  }
  
  public void onOpenResult(int retCode)
    throws RemoteException
  {
    sendResult(NetWorkListener$Stub.TRANSACTION_onOpenResult, retCode, null, false);
  }
  
  public void onCloseResult(int retCode)
    throws RemoteException
  {
    sendResult(NetWorkListener$Stub.TRANSACTION_onCloseResult, retCode, null, false);
  }
  
  public void onPingResult(int retCode)
    throws RemoteException
  {
    sendResult(NetWorkListener$Stub.TRANSACTION_onPingResult, retCode, null, false);
  }
  
  public void onScanWifiResult(int retCode, Bundle bundle)
    throws RemoteException
  {
    sendResult(NetWorkListener$Stub.TRANSACTION_onScanWifiResult, retCode, bundle, true);
  }
  
  /**
   * withBundle, not the bundle's nullness, decides whether a flag and Bundle follow, so
   * onScanWifiResult always writes the flag, even for a null bundle; the Stub reads them in this
   * same order.
   */
  private void sendResult(int code, int retCode, Bundle bundle, boolean withBundle)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.dorsaza.upos.uapi.network.NetWorkListener");
      data.writeInt(retCode);
      if (withBundle)
      {
        // A zero flag stands for a null bundle.
        data.writeInt(bundle != null ? 1 : 0);
        if (bundle != null) {
          bundle.writeToParcel(data, 0);
        }
      }
      // Flags 0 make the call synchronous, so the caller waits until the listener method has run
      // in its own process.
      this.remote.transact(code, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public String getInterfaceDescriptor()
  {
    return "com.dorsaza.upos.uapi.network.NetWorkListener";
  }
}

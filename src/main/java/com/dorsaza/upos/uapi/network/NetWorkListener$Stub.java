package com.dorsaza.upos.uapi.network;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class NetWorkListener$Stub
  extends Binder
  implements NetWorkListener
{
  private static final String DESCRIPTOR = "com.dorsaza.upos.uapi.network.NetWorkListener";
  static final int TRANSACTION_onOpenResult = 1;
  static final int TRANSACTION_onCloseResult = 2;
  static final int TRANSACTION_onPingResult = 3;
  static final int TRANSACTION_onScanWifiResult = 4;
  
  public NetWorkListener$Stub()
  {
    attachInterface(this, "com.dorsaza.upos.uapi.network.NetWorkListener");
  }
  
  public static NetWorkListener asInterface(IBinder binder)
  {
    if (binder == null) {
      return null;
    }
    IInterface iin = binder.queryLocalInterface("com.dorsaza.upos.uapi.network.NetWorkListener");
    if ((iin != null) && ((iin instanceof NetWorkListener))) {
      return (NetWorkListener)iin;
    }
    return new NetWorkListener$Stub$Proxy(binder);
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
    case 1598968902: 
      reply.writeString("com.dorsaza.upos.uapi.network.NetWorkListener");
      return true;
    case 1: 
      data.enforceInterface("com.dorsaza.upos.uapi.network.NetWorkListener");
      onOpenResult(data.readInt());
      break;
    case 2: 
      data.enforceInterface("com.dorsaza.upos.uapi.network.NetWorkListener");
      onCloseResult(data.readInt());
      break;
    case 3: 
      data.enforceInterface("com.dorsaza.upos.uapi.network.NetWorkListener");
      onPingResult(data.readInt());
      break;
    case 4: 
      data.enforceInterface("com.dorsaza.upos.uapi.network.NetWorkListener");
      int retCode = data.readInt();
      // A zero flag stands for a null bundle.
      onScanWifiResult(retCode, data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
      break;
    }
    reply.writeNoException();
    return true;
  }
}

/*
 * Receiving side of NetWorkListener: the constructor attaches this object under the descriptor,
 * asInterface gives callers either that local object or a proxy, and onTransact unpacks each
 * numbered call into the matching abstract method. Codes 1 to 4 must match what the proxy sends.
 */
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
    attachInterface(this, DESCRIPTOR);
  }
  
  public static NetWorkListener asInterface(IBinder binder)
  {
    if (binder == null) {
      return null;
    }
    // In the same process queryLocalInterface finds the attached object, so calls skip
    // marshalling; from another process a Proxy wraps the binder.
    IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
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
    // Asks for the descriptor and is answered without the no-exception header.
    case INTERFACE_TRANSACTION: 
      reply.writeString(DESCRIPTOR);
      return true;
    case TRANSACTION_onOpenResult: 
      // enforceInterface checks the token the proxy wrote first and throws SecurityException on a
      // mismatch.
      data.enforceInterface(DESCRIPTOR);
      onOpenResult(data.readInt());
      break;
    case TRANSACTION_onCloseResult: 
      data.enforceInterface(DESCRIPTOR);
      onCloseResult(data.readInt());
      break;
    case TRANSACTION_onPingResult: 
      data.enforceInterface(DESCRIPTOR);
      onPingResult(data.readInt());
      break;
    case TRANSACTION_onScanWifiResult: 
      data.enforceInterface(DESCRIPTOR);
      int retCode = data.readInt();
      // A zero flag stands for a null bundle.
      onScanWifiResult(retCode, data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
      break;
    }
    // Reached after every handled call, writing the header the proxy's readException consumes.
    reply.writeNoException();
    return true;
  }
}

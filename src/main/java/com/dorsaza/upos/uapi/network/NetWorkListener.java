/*
 * Binder callback for network requests: open, close and ping report only a return code, while the
 * Wi-Fi scan result also carries a Bundle that may be null.
 */
package com.dorsaza.upos.uapi.network;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The device's network callback: one result method per NetworkDevice request.
 */
public interface NetWorkListener
  extends IInterface
{
  void onOpenResult(int retCode)
    throws RemoteException;
  
  void onCloseResult(int retCode)
    throws RemoteException;
  
  void onPingResult(int retCode)
    throws RemoteException;
  
  void onScanWifiResult(int retCode, Bundle bundle)
    throws RemoteException;
}

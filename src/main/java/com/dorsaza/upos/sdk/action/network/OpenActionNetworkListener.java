/*
 * Made anew for each open request, this binder stub holds the caller's listener and calls it once,
 * with the code the service sends to onOpenResult.
 */
package com.dorsaza.upos.sdk.action.network;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.network.OnOpenNetworkListener;
import com.dorsaza.upos.uapi.network.NetWorkListener$Stub;

/**
 * Adapts the service's network callback to an OnOpenNetworkListener. Only the open result is
 * forwarded, and it arrives on a binder thread rather than the main thread.
 */
class OpenActionNetworkListener extends NetWorkListener$Stub
{
  final OpenAction action;
  private OnOpenNetworkListener listener;
  
  public OpenActionNetworkListener(OpenAction action, OnOpenNetworkListener listener)
  {
    super();
    this.action = action;
    this.listener = listener;
  }
  
  /**
   * Close, ping and scan results are not expected here, so they are only logged and dropped.
   */
  @Override
  public void onCloseResult(int retCode)
    throws RemoteException
  {
    Log.e("OpenAction", "onCloseResult can not return here");
  }
  
  @Override
  public void onOpenResult(int retCode)
    throws RemoteException
  {
    // retCode is passed on unchanged; a null listener given to OpenAction throws
    // NullPointerException here, when the result arrives rather than when the action is built.
    listener.onOpenResult(retCode);
  }
  
  @Override
  public void onPingResult(int retCode)
    throws RemoteException
  {
    Log.e("OpenAction", "onPingResult can not return here");
  }
  
  @Override
  public void onScanWifiResult(int retCode, Bundle bundle)
    throws RemoteException
  {
    // The bundle is ignored and the listener is not called, so the open caller never sees scan
    // data.
    Log.e("OpenAction", "onScanWifiResult can not return here");
  }
}

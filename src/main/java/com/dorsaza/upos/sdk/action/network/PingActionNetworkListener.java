/*
 * Made anew for each ping request, this binder stub relays only onPingResult to the caller's
 * listener and logs every other callback under the PingAction tag.
 */
package com.dorsaza.upos.sdk.action.network;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.network.OnPingListener;
import com.dorsaza.upos.uapi.network.NetWorkListener$Stub;

/**
 * Adapts the service's network callback to an OnPingListener. Only the ping result is forwarded,
 * and it arrives on a binder thread rather than the main thread.
 */
class PingActionNetworkListener extends NetWorkListener$Stub
{
  final PingAction action;
  private OnPingListener listener;
  
  public PingActionNetworkListener(PingAction action, OnPingListener listener)
  {
    super();
    this.action = action;
    this.listener = listener;
  }
  
  /**
   * Open, close and scan results are not expected here, so they are only logged and dropped.
   */
  @Override
  public void onCloseResult(int retCode)
    throws RemoteException
  {
    Log.e("PingAction", "onCloseResult can not return here");
  }
  
  @Override
  public void onOpenResult(int retCode)
    throws RemoteException
  {
    Log.e("PingAction", "onOpenResult can not return here");
  }
  
  @Override
  public void onPingResult(int retCode)
    throws RemoteException
  {
    // retCode is passed on unchanged; a null listener given to PingAction throws
    // NullPointerException here, when the result arrives.
    listener.onPingResult(retCode);
  }
  
  @Override
  public void onScanWifiResult(int retCode, Bundle bundle)
    throws RemoteException
  {
    // The bundle is dropped unread, so scan data sent to a ping callback reaches no one.
    Log.e("PingAction", "onScanWifiResult can not return here");
  }
}

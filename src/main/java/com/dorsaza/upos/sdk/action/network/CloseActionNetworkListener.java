/*
 * Binder-side callback object that CloseAction creates for each close request, holding the
 * requesting action and the caller's listener; the service reports through the NetWorkListener
 * methods below.
 */
package com.dorsaza.upos.sdk.action.network;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.network.OnCloseNetworkListener;
import com.dorsaza.upos.uapi.network.NetWorkListener$Stub;

/**
 * Adapts the service's network callback to an OnCloseNetworkListener. Only the close result is
 * forwarded, and it arrives on a binder thread rather than the main thread.
 */
class CloseActionNetworkListener extends NetWorkListener$Stub
{
  final CloseAction action;
  /**
   * Called directly on the incoming binder thread, so any UI work in it has to be moved to the
   * main thread by the listener itself.
   */
  private OnCloseNetworkListener listener;
  
  public CloseActionNetworkListener(CloseAction action, OnCloseNetworkListener listener)
  {
    super();
    this.action = action;
    this.listener = listener;
  }
  
  @Override
  public void onCloseResult(int retCode)
    throws RemoteException
  {
    // The retCode is passed unchanged; an exception thrown by the listener propagates out of this
    // binder callback.
    listener.onCloseResult(retCode);
  }
  
  /**
   * Open, ping and scan results are not expected here, so they are only logged and dropped.
   */
  @Override
  public void onOpenResult(int retCode)
    throws RemoteException
  {
    // Logged under the literal tag CloseAction so these entries show up together with the close
    // request.
    Log.e("CloseAction", "onOpenResult can not return here");
  }
  
  @Override
  public void onPingResult(int retCode)
    throws RemoteException
  {
    Log.e("CloseAction", "onPingResult can not return here");
  }
  
  @Override
  public void onScanWifiResult(int retCode, Bundle bundle)
    throws RemoteException
  {
    Log.e("CloseAction", "onScanWifiResult can not return here");
  }
}

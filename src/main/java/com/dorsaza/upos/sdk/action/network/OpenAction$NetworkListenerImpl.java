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
class OpenAction$NetworkListenerImpl extends NetWorkListener$Stub
{
  final OpenAction action;
  private OnOpenNetworkListener listener;
  
  public OpenAction$NetworkListenerImpl(OpenAction paramOpenAction, OnOpenNetworkListener paramOnOpenNetworkListener)
  {
    super();
    action = paramOpenAction;
    listener = paramOnOpenNetworkListener;
  }
  
  /**
   * Close, ping and scan results are not expected here, so they are only logged and dropped.
   */
  @Override
  public void onCloseResult(int paramInt)
    throws RemoteException
  {
    Log.e("OpenAction", "onCloseResult can not return here");
  }
  
  @Override
  public void onOpenResult(int paramInt)
    throws RemoteException
  {
    listener.onOpenResult(paramInt);
  }
  
  @Override
  public void onPingResult(int paramInt)
    throws RemoteException
  {
    Log.e("OpenAction", "onPingResult can not return here");
  }
  
  @Override
  public void onScanWifiResult(int paramInt, Bundle paramBundle)
    throws RemoteException
  {
    Log.e("OpenAction", "onScanWifiResult can not return here");
  }
}

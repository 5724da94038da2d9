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
class CloseAction$NetworkListenerImpl extends NetWorkListener$Stub
{
  final CloseAction action;
  private OnCloseNetworkListener listener;
  
  public CloseAction$NetworkListenerImpl(CloseAction paramCloseAction, OnCloseNetworkListener paramOnCloseNetworkListener)
  {
    super();
    action = paramCloseAction;
    listener = paramOnCloseNetworkListener;
  }
  
  @Override
  public void onCloseResult(int paramInt)
    throws RemoteException
  {
    listener.onCloseResult(paramInt);
  }
  
  /**
   * Open, ping and scan results are not expected here, so they are only logged and dropped.
   */
  @Override
  public void onOpenResult(int paramInt)
    throws RemoteException
  {
    Log.e("CloseAction", "onOpenResult can not return here");
  }
  
  @Override
  public void onPingResult(int paramInt)
    throws RemoteException
  {
    Log.e("CloseAction", "onPingResult can not return here");
  }
  
  @Override
  public void onScanWifiResult(int paramInt, Bundle paramBundle)
    throws RemoteException
  {
    Log.e("CloseAction", "onScanWifiResult can not return here");
  }
}

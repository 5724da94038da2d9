package com.dorsaza.upos.sdk.action.network;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.network.ScanListener;
import com.dorsaza.upos.sdk.network.WifiSpotEntity;
import com.dorsaza.upos.uapi.network.NetWorkListener$Stub;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Turns the service's scan Bundle into WifiSpotEntity objects for a ScanListener, on a binder
 * thread. The open, close and ping callbacks are only logged.
 */
class ScanWifiIDAction$NetworkListenerImpl extends NetWorkListener$Stub
{
  final ScanWifiIDAction action;
  private ScanListener listener;
  
  public ScanWifiIDAction$NetworkListenerImpl(ScanWifiIDAction paramScanWifiIDAction, ScanListener paramScanListener)
  {
    super();
    action = paramScanWifiIDAction;
    listener = paramScanListener;
  }
  
  @Override
  public void onCloseResult(int paramInt)
    throws RemoteException
  {
    Log.e("ScanWifiIDAction", "onCloseResult can not return here");
  }
  
  @Override
  public void onOpenResult(int paramInt)
    throws RemoteException
  {
    Log.e("ScanWifiIDAction", "onOpenResult can not return here");
  }
  
  @Override
  public void onPingResult(int paramInt)
    throws RemoteException
  {
    Log.e("ScanWifiIDAction", "onPingResult can not return here");
  }
  
  @Override
  public void onScanWifiResult(int paramInt, Bundle paramBundle)
    throws RemoteException
  {
    // A null bundle reaches the listener as a null list, not an empty one, so listeners must check
    // for null.
    ArrayList localArrayList = null;
    if (paramBundle != null)
    {
      localArrayList = new ArrayList();
      // Each bundle key is a BSSID mapped to its SSID
      Iterator localIterator = paramBundle.keySet().iterator();
      // Bundle keys are unique, so each BSSID appears once. The order follows keySet and is not
      // sorted.
      while (localIterator.hasNext())
      {
        String str = (String)localIterator.next();
        WifiSpotEntity localWifiSpotEntity = new WifiSpotEntity();
        localWifiSpotEntity.setBssid(str);
        // getString gives null when the value is not a String, which leaves that SSID null.
        localWifiSpotEntity.setSsid(paramBundle.getString(str));
        localArrayList.add(localWifiSpotEntity);
      }
    }
    listener.onScanWifiResult(paramInt, localArrayList);
  }
}

/*
 * The service calls onScanWifiResult with a code and a Bundle; this stub rebuilds one
 * WifiSpotEntity per entry and calls the listener once with the whole list.
 */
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
class ScanWifiIDActionNetworkListener extends NetWorkListener$Stub
{
  final ScanWifiIDAction action;
  private ScanListener listener;
  
  public ScanWifiIDActionNetworkListener(ScanWifiIDAction action, ScanListener listener)
  {
    super();
    this.action = action;
    this.listener = listener;
  }
  
  @Override
  public void onCloseResult(int retCode)
    throws RemoteException
  {
    Log.e("ScanWifiIDAction", "onCloseResult can not return here");
  }
  
  @Override
  public void onOpenResult(int retCode)
    throws RemoteException
  {
    Log.e("ScanWifiIDAction", "onOpenResult can not return here");
  }
  
  @Override
  public void onPingResult(int retCode)
    throws RemoteException
  {
    Log.e("ScanWifiIDAction", "onPingResult can not return here");
  }
  
  @Override
  public void onScanWifiResult(int retCode, Bundle bundle)
    throws RemoteException
  {
    // A null bundle reaches the listener as a null list, not an empty one, so listeners must check
    // for null.
    ArrayList<WifiSpotEntity> spots = null;
    if (bundle != null)
    {
      // A new list per callback; an empty bundle gives an empty list rather than null.
      spots = new ArrayList<>();
      // Each bundle key is a BSSID mapped to its SSID
      Iterator<String> bssids = bundle.keySet().iterator();
      // Bundle keys are unique, so each BSSID appears once. The order follows keySet and is not
      // sorted.
      while (bssids.hasNext())
      {
        String bssid = bssids.next();
        WifiSpotEntity spot = new WifiSpotEntity();
        // Example: an entry with key k1 and value NetA becomes one entity whose BSSID is k1 and
        // SSID is NetA; the key is not checked for format.
        spot.setBssid(bssid);
        // getString gives null when the value is not a String, which leaves that SSID null.
        spot.setSsid(bundle.getString(bssid));
        spots.add(spot);
      }
    }
    // The list is built whenever the bundle is non-null, whatever retCode says, so a failing code
    // can come with a list; a null listener throws NullPointerException here.
    listener.onScanWifiResult(retCode, spots);
  }
}

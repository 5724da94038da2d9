/*
 * Reads the Wi-Fi connection state from the system ConnectivityManager, maps it onto StateEnum and
 * returns it as a WifiStatus in the inherited mRet, adding the network name from WifiManager only
 * while connected; execute ignores its argument.
 */
package com.dorsaza.upos.sdk.action.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.network.StateEnum;
import com.dorsaza.upos.sdk.network.WifiStatus;

public class GetWifiStateAction
  extends Action
{
  private static final String logTag = "GetWifiStateAction";
  private Context context;
  
  public GetWifiStateAction(Context context)
  {
    this.context = context;
  }
  
  @Override
  public void execute(String arg)
    throws CallServiceException
  {
    ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo.State networkState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
    WifiStatus wifiStatus = new WifiStatus();
    // UNKNOWN is the fallback for any platform state without a case, which is then logged at debug
    // level.
    StateEnum state = StateEnum.UNKNOWN;
    switch (networkState)
    {
    case CONNECTED: 
      state = StateEnum.CONNECTED;
      break;
    case CONNECTING: 
      state = StateEnum.CONNECTING;
      break;
    case DISCONNECTED: 
      state = StateEnum.DISCONNECTED;
      break;
    case DISCONNECTING: 
      state = StateEnum.DISCONNECTING;
      break;
    case SUSPENDED: 
      state = StateEnum.SUSPENDED;
      break;
    default: 
      Log.d(logTag, "state is " + networkState);
      break;
    }
    wifiStatus.setState(state);
    if (state == StateEnum.CONNECTED) {
      // The SSID comes from the platform wrapped in double quotes when it decodes as UTF-8, and it
      // is stored here unchanged.
      wifiStatus.setSsid(((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getSSID());
    }
    mRet = wifiStatus;
  }
}

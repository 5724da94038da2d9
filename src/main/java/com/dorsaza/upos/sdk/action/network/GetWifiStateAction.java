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
  
  public GetWifiStateAction(Context paramContext)
  {
    context = paramContext;
  }
  
  @Override
  public void execute(String paramString)
    throws CallServiceException
  {
    // Network type 1 is ConnectivityManager.TYPE_WIFI.
    ConnectivityManager localConnectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
    NetworkInfo.State localState = localConnectivityManager.getNetworkInfo(1).getState();
    WifiStatus localWifiStatus = new WifiStatus();
    // This is the default for states not matched below, such as NetworkInfo.State.UNKNOWN, which
    // are logged.
    StateEnum localStateEnum = StateEnum.UNKNOWN;
    switch (localState)
    {
    case CONNECTED: 
      localStateEnum = StateEnum.CONNECTED;
      break;
    case CONNECTING: 
      localStateEnum = StateEnum.CONNECTING;
      break;
    case DISCONNECTED: 
      localStateEnum = StateEnum.DISCONNECTED;
      break;
    case DISCONNECTING: 
      localStateEnum = StateEnum.DISCONNECTING;
      break;
    case SUSPENDED: 
      localStateEnum = StateEnum.SUSPENDED;
      break;
    default: 
      Log.d("GetWifiStateAction", "state is " + localState);
      break;
    }
    localWifiStatus.setState(localStateEnum);
    if (localStateEnum == StateEnum.CONNECTED) {
      // The SSID is read from WifiManager only when connected and may come wrapped in double
      // quotes. Otherwise it stays unset.
      localWifiStatus.setSsid(((WifiManager)context.getSystemService("wifi")).getConnectionInfo().getSSID());
    }
    mRet = localWifiStatus;
  }
}

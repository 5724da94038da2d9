package com.dorsaza.upos.sdk.action.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.network.LanStatus;
import com.dorsaza.upos.sdk.network.StateEnum;

public class GetLanStateAction
  extends Action
{
  private static final String logTag = "GetLanStateAction";
  private Context context;
  
  public GetLanStateAction(Context paramContext)
  {
    context = paramContext;
  }
  
  @Override
  public void execute(String paramString)
    throws CallServiceException
  {
    // Network type 9 is ConnectivityManager.TYPE_ETHERNET. States map one to one onto StateEnum,
    // and unlisted ones stay UNKNOWN and are logged. A device with no Ethernet has no info: UNKNOWN.
    NetworkInfo localNetworkInfo = ((ConnectivityManager)context.getSystemService("connectivity")).getNetworkInfo(9);
    NetworkInfo.State localState = localNetworkInfo == null ? NetworkInfo.State.UNKNOWN : localNetworkInfo.getState();
    LanStatus localLanStatus = new LanStatus();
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
      Log.d("GetLanStateAction", "state is " + localState);
      break;
    }
    // Only the state is reported. No extra details are added for a connected LAN, unlike the
    // mobile and Wi-Fi actions.
    localLanStatus.setState(localStateEnum);
    mRet = localLanStatus;
  }
}

package com.dorsaza.upos.sdk.action.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.network.GprsStatus;
import com.dorsaza.upos.sdk.network.StateEnum;

public class GetGprsStateAction
  extends Action
{
  private static final String logTag = "GetGprsStateAction";
  private Context context;
  
  public GetGprsStateAction(Context paramContext)
  {
    context = paramContext;
  }
  
  @Override
  public void execute(String paramString)
    throws CallServiceException
  {
    // "connectivity" is Context.CONNECTIVITY_SERVICE. Network type 0 is
    // ConnectivityManager.TYPE_MOBILE.
    ConnectivityManager localConnectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
    NetworkInfo localNetworkInfo = localConnectivityManager.getNetworkInfo(0);
    NetworkInfo.State localState = localNetworkInfo.getState();
    GprsStatus localGprsStatus = new GprsStatus();
    // This stays UNKNOWN for any state not listed below, such as NetworkInfo.State.UNKNOWN, which
    // is only logged.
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
      Log.d("GetGprsStateAction", "state is " + localState);
      break;
    }
    localGprsStatus.setState(localStateEnum);
    // Extra info is copied only while connected. In every other state it is left unset on the
    // status.
    if (localStateEnum == StateEnum.CONNECTED) {
      localGprsStatus.setExtraInfo(localNetworkInfo.getExtraInfo());
    }
    mRet = localGprsStatus;
  }
}

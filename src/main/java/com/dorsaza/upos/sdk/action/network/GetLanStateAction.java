/*
 * Reads the Ethernet link state from the system ConnectivityManager and wraps the mapped state as
 * a LanStatus in the inherited mRet; execute ignores its argument.
 */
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
  
  public GetLanStateAction(Context context)
  {
    this.context = context;
  }
  
  @Override
  public void execute(String arg)
    throws CallServiceException
  {
    // States map one to one onto StateEnum, and unlisted ones stay UNKNOWN and are logged. A device
    // with no Ethernet has no info: UNKNOWN.
    NetworkInfo networkInfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
    // A null info is replaced with the platform UNKNOWN state because switching on a null enum
    // would throw NullPointerException, so it reaches the default branch instead.
    NetworkInfo.State networkState = networkInfo == null ? NetworkInfo.State.UNKNOWN : networkInfo.getState();
    LanStatus lanStatus = new LanStatus();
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
    // The status carries the state only; no connection details are added even when connected,
    // unlike the mobile and Wi-Fi results.
    lanStatus.setState(state);
    mRet = lanStatus;
  }
}

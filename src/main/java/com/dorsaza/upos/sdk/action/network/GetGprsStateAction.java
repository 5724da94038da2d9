/*
 * Reads the mobile data connection from the system ConnectivityManager and translates the platform
 * state into a GprsStatus, which is stored in the inherited mRet; execute ignores its argument.
 */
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
  
  public GetGprsStateAction(Context context)
  {
    this.context = context;
  }
  
  @Override
  public void execute(String arg)
    throws CallServiceException
  {
    ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // TYPE_MOBILE selects the cellular data network itself, regardless of which network is
    // currently the active one.
    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    NetworkInfo.State networkState = networkInfo.getState();
    GprsStatus gprsStatus = new GprsStatus();
    // Starts as UNKNOWN so platform states without a case below, such as UNKNOWN itself, keep it
    // and are only logged.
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
    gprsStatus.setState(state);
    // Extra info from NetworkInfo is attached only while connected; in every other state it keeps
    // the GprsStatus default.
    if (state == StateEnum.CONNECTED) {
      gprsStatus.setExtraInfo(networkInfo.getExtraInfo());
    }
    mRet = gprsStatus;
  }
}

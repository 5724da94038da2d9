/*
 * Resolves the host given at construction to its textual IP address and leaves it in the inherited
 * mRet; execute ignores its argument.
 */
package com.dorsaza.upos.sdk.action.network;

import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.exception.CallServiceException;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class DnsResolveAction
  extends Action
{
  private static final String logTag = "DnsResolveAction";
  private String host;
  
  public DnsResolveAction(String host)
  {
    this.host = host;
  }
  
  @Override
  public void execute(String arg)
    throws CallServiceException
  {
    try
    {
      mRet = InetAddress.getByName(host).getHostAddress();
      return;
    }
    catch (UnknownHostException e)
    {
      Log.e(logTag, "UnknownHostException", e);
      // Failure is reported through a null result rather than a thrown exception, so callers must
      // check for null.
      mRet = null;
    }
  }
}

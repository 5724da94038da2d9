/*
 * An OnDetectedListener that ignores every detection Bundle and has no binder behind it.
 */
package com.dorsaza.upos.uapi.device.facecamera;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

public class OnDetectedListener$Default
  implements OnDetectedListener
{
  public IBinder asBinder()
  {
    return null;
  }
  
  public void onDetected(Bundle bundle)
    throws RemoteException
  {}
}

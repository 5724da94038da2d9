/*
 * A Beeper that does nothing when asked to beep and has no binder behind it.
 */
package com.dorsaza.upos.uapi.device.beeper;

import android.os.IBinder;
import android.os.RemoteException;

public class Beeper$Default
  implements Beeper
{
  public void beep(int value)
    throws RemoteException
  {}
  
  public IBinder asBinder()
  {
    return null;
  }
}

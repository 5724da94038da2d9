/*
 * Binder interface to the beeper; beep takes a BeeperModeEnum.toInt() value.
 */
package com.dorsaza.upos.uapi.device.beeper;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The device's beeper.
 */
public interface Beeper
  extends IInterface
{
  void beep(int value)
    throws RemoteException;
}

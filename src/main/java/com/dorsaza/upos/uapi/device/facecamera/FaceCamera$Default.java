/*
 * A FaceCamera whose initCamera, startFaceDetect and stopFaceDetect do nothing and each return 0.
 * The listener is never called and asBinder returns null.
 */
package com.dorsaza.upos.uapi.device.facecamera;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

public class FaceCamera$Default
  implements FaceCamera
{
  public IBinder asBinder()
  {
    return null;
  }
  
  public int initCamera(Bundle bundle)
    throws RemoteException
  {
    return 0;
  }
  
  public int startFaceDetect(OnDetectedListener listener)
    throws RemoteException
  {
    return 0;
  }
  
  public int stopFaceDetect()
    throws RemoteException
  {
    return 0;
  }
}

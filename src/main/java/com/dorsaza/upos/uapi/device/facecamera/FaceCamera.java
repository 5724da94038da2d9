/*
 * Binder interface to the face camera: init with a settings Bundle, start detection with a
 * listener, stop it; each returns an int.
 */
package com.dorsaza.upos.uapi.device.facecamera;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The device's face camera; initCamera takes the CameraParams keys.
 */
public interface FaceCamera
  extends IInterface
{
  int initCamera(Bundle bundle)
    throws RemoteException;

  int startFaceDetect(OnDetectedListener listener)
    throws RemoteException;

  int stopFaceDetect()
    throws RemoteException;
}

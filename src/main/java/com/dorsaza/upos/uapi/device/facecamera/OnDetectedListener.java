/*
 * Binder callback the face camera uses to pass each detection result as a Bundle, which may be
 * null.
 */
package com.dorsaza.upos.uapi.device.facecamera;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * A face detection result of FaceCamera.startFaceDetect.
 */
public interface OnDetectedListener
  extends IInterface
{
  void onDetected(Bundle bundle)
    throws RemoteException;
}

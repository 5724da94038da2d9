/*
 * Stand-in for the POS device's face camera (not available here): initCamera keeps its settings
 * (-1 without them), startFaceDetect reports the face the example puts in front of it with the
 * camera type set (-1 before initCamera), stopFaceDetect answers -1 when not detecting.
 */
package standin.device;

import android.os.Bundle;
import android.os.RemoteException;

import com.dorsaza.upos.uapi.device.facecamera.CameraParams;
import com.dorsaza.upos.uapi.device.facecamera.OnDetectedListener;

public class FaceCameraStandIn extends com.dorsaza.upos.uapi.device.facecamera.FaceCamera$Stub {
    /** The face in front of the camera. */
    public String face;
    private Bundle params;
    private boolean detecting;

    @Override
    public int initCamera(Bundle bundle) {
        params = bundle;
        return bundle == null ? -1 : 0;
    }

    @Override
    public int startFaceDetect(OnDetectedListener listener) throws RemoteException {
        if (params == null) {
            return -1;
        }
        detecting = true;
        Bundle result = new Bundle();
        result.putString(CameraParams.KEY_CAMERA_TYPE, params.getString(CameraParams.KEY_CAMERA_TYPE));
        result.putString("face", face);
        listener.onDetected(result);
        return 0;
    }

    @Override
    public int stopFaceDetect() {
        int result = detecting ? 0 : -1;
        detecting = false;
        return result;
    }
}

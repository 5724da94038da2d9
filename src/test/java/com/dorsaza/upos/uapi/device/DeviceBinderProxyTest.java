/*
 * Runs device interfaces over a binder that is not local to the caller, so asInterface hands back
 * each interface's Proxy and every call and argument is written to a parcel and read back by the
 * Stub. The tests cover ints, a listener passed as an argument and called back by the service,
 * Bundles including null, and int return values. Both tests append to the shared calls list, and
 * its order proves that the calls ran in sequence.
 */
package com.dorsaza.upos.uapi.device;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.dorsaza.upos.uapi.device.beeper.Beeper$Stub;
import com.dorsaza.upos.uapi.device.cashbox.CashBoxDriver$Stub;
import com.dorsaza.upos.uapi.device.cashbox.CashBoxListener;
import com.dorsaza.upos.uapi.device.cashbox.CashBoxListener$Stub;
import com.dorsaza.upos.uapi.device.facecamera.FaceCamera;
import com.dorsaza.upos.uapi.device.facecamera.FaceCamera$Stub;
import com.dorsaza.upos.uapi.device.facecamera.OnDetectedListener;
import com.dorsaza.upos.uapi.device.facecamera.OnDetectedListener$Stub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.OtherProcessBinder;

/**
 * Each call goes through the interface's Proxy, in parcels, to its Stub and back.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceBinderProxyTest {
    /**
     * JUnit builds a new instance for each test, so this list starts empty in every test.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void beeperAndCashBoxCarryTheirCalls() throws Exception {
        Beeper$Stub.asInterface(new OtherProcessBinder(new Beeper$Stub() {
            @Override
            public void beep(int value) {
                calls.add("beep " + value);
            }
        })).beep(3);
        // The listener is itself wrapped, so the driver's callback to it crosses a second binder.
        CashBoxListener listener = CashBoxListener$Stub.asInterface(new OtherProcessBinder(new CashBoxListener$Stub() {
            @Override
            public void onOpenResult(int result) {
                calls.add("opened " + result);
            }
        }));
        CashBoxDriver$Stub.asInterface(new OtherProcessBinder(new CashBoxDriver$Stub() {
            @Override
            public void openCashBox(CashBoxListener listener) throws android.os.RemoteException {
                // At this point calls holds only "beep 3", so the result sent back is 1 + 40 = 41.
                listener.onOpenResult(calls.size() + 40);
            }
        })).openCashBox(listener);
        assertEquals(List.of("beep 3", "opened 41"), calls);
    }

    @Test
    public void faceCameraCarriesBundlesListenersAndResults() throws Exception {
        FaceCamera camera = FaceCamera$Stub.asInterface(new OtherProcessBinder(new FaceCamera$Stub() {
            @Override
            public int initCamera(Bundle bundle) {
                // A null Bundle must arrive as null, not as an empty Bundle, for initCamera(null)
                // to give -1.
                return bundle == null ? -1 : bundle.getInt("timeOut");
            }

            @Override
            public int startFaceDetect(OnDetectedListener listener) throws android.os.RemoteException {
                Bundle face = new Bundle();
                face.putString("face", "f1");
                listener.onDetected(face);
                // A null Bundle sent back through the listener is carried as null too, which gives
                // "detected null".
                listener.onDetected(null);
                return 2;
            }

            @Override
            public int stopFaceDetect() {
                return 3;
            }
        }));
        Bundle params = new Bundle();
        params.putInt("timeOut", 30);
        OnDetectedListener listener = OnDetectedListener$Stub.asInterface(new OtherProcessBinder(new OnDetectedListener$Stub() {
            @Override
            public void onDetected(Bundle bundle) {
                calls.add("detected " + (bundle == null ? null : bundle.getString("face")));
            }
        }));
        assertEquals(30, camera.initCamera(params));
        assertEquals(-1, camera.initCamera(null));
        assertEquals(2, camera.startFaceDetect(listener));
        assertEquals(3, camera.stopFaceDetect());
        assertEquals(List.of("detected f1", "detected null"), calls);
    }
}

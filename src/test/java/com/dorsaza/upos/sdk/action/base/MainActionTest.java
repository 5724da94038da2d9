/*
 * Checks that MainAction.execute binds the device service and registers itself in
 * DeviceEngineHolder at once. It stays LOGINING until the main looper delivers the connection, and
 * only then becomes LOGINED with an engine in place. When the bind is refused, execute returns
 * false and leaves the status at LOGOUT.
 */
package com.dorsaza.upos.sdk.action.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.device.DeviceServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class MainActionTest {
    @Test
    public void loginBindsTheDeviceServiceAndIsLoginedOnceConnected() {
        DeviceServiceStandIn.install();
        MainAction mainAction = new MainAction(RuntimeEnvironment.getApplication());
        // getRet is already true here because the bind was accepted, even though the service is
        // not yet connected.
        mainAction.execute(null);
        assertEquals(true, mainAction.getRet());
        assertEquals(mainAction, DeviceEngineHolder.getMainAction());
        // the gate stays closed until the engine is connected
        assertEquals(MainActionStatus.LOGINING, mainAction.getStatus());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActionStatus.LOGINED, mainAction.getStatus());
        assertNotNull(DeviceEngineHolder.getInstance().getDeviceServiceEngine());
    }

    @Test
    public void refusedBindLeavesLogout() {
        // Making the action unbindable fails bindService, so no connection ever arrives.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(MainAction.SERVICE_ACTION);
        MainAction mainAction = new MainAction(RuntimeEnvironment.getApplication());
        mainAction.execute(null);
        assertEquals(false, mainAction.getRet());
        assertEquals(MainActionStatus.LOGOUT, mainAction.getStatus());
    }
}

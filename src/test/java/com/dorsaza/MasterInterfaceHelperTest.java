/*
 * Checks how MasterInterfaceHelper.update reports the progress of a service update through its
 * callback, using the update service that MasterControlStandIn installs. Each test sets the list
 * of states that service walks through, starts the update and then idles the main looper so the
 * callbacks are delivered before the assertions run. The tests cover the code reported for each
 * state, unbinding on a final code, refused binds, disconnections and null arguments. The last
 * test sends calls through the hand-written Stub and Proxy classes across an OtherProcessBinder,
 * and falls back to the default implementation when the service does not answer.
 */
package com.dorsaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.DeadObjectException;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.mastercontrol.MasterControlStandIn;
import standin.OtherProcessBinder;

@RunWith(RobolectricTestRunner.class)
public class MasterInterfaceHelperTest {
    /** MasterServiceConnection's code for each update state 1..17. */
    static final int[] CODES = {1, -1, -5, 1, -5, 0, -7, -10, 0, -2, -1, -1, -1, 0, 1, -1, 0};

    Application app = RuntimeEnvironment.getApplication();
    MasterControlStandIn master;
    MasterInterfaceHelper helper = new MasterInterfaceHelper();
    /**
     * Collects, in order, every code delivered to any callback in the test, including calls made
     * on a fresh helper.
     */
    List<Integer> codes = new ArrayList<>();

    @Before
    public void setUp() {
        master = MasterControlStandIn.install(13);
    }

    /**
     * walk is the sequence of states the service reports; the looper must be idled because the
     * codes arrive as posted callbacks, so without it codes would still be empty when the caller
     * asserts.
     */
    private boolean update(int... walk) {
        master.updateService.walk = walk;
        boolean started = helper.update(app, (code, message) -> codes.add(code));
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }

    @Test
    public void everyStateMapsToItsCode() {
        for (int state = 1; state <= 17; state++) {
            codes.clear();
            // A new helper per state keeps one state's final code from leaving the next
            // iteration's helper FINISHED with its connection unbound.
            helper = new MasterInterfaceHelper();
            assertTrue(update(state));
            assertEquals("state " + state, List.of(CODES[state - 1]), codes);
            assertEquals(CODES[state - 1] == 1 ? MasterInterfaceHelper.RUNNING : MasterInterfaceHelper.FINISHED, helper.status);
        }
    }

    @Test
    public void finalCodeUnbindsAndDropsLaterStates() {
        // States 1 and 4 both give code 1, state 6 gives the final code 0 and unbinds, so state 2,
        // which would give -1, is never reported: [1, 1, 0].
        update(1, 4, 6, 2);
        assertEquals(List.of(1, 1, 0), codes);
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        assertTrue(update(1, 4)); // a finished helper runs again, but not twice at once
        // The helper is RUNNING after the rerun, so a second call returns false and adds no code;
        // the rerun itself added 1 and 1 for states 1 and 4.
        assertFalse(helper.update(app, (code, message) -> codes.add(code)));
        assertEquals(List.of(1, 1, 0, 1, 1), codes);
    }

    @Test
    public void refusedUpdateOrNoServiceGivesMinusThree() {
        // The empty walk gives the first -3; after the action is declared unbindable, update(1)
        // returns false and gives the second -3 without ever reporting state 1.
        update();
        shadowOf(app).declareActionUnbindable(MasterInterfaceHelper.UPDATE_ACTION);
        helper = new MasterInterfaceHelper();
        assertFalse(update(1));
        assertEquals(List.of(-3, -3), codes);
    }

    @Test
    public void disconnectionBeforeTheEndGivesMinusFour() {
        update(1);
        ServiceConnection conn = shadowOf(app).getBoundServiceConnections().get(0);
        conn.onServiceDisconnected(new ComponentName(MasterControlStandIn.PACKAGE, "UpdateService"));
        // A second disconnection adds nothing, so -4 is reported once, after the 1 from state 1.
        conn.onServiceDisconnected(null);
        assertEquals(List.of(1, -4), codes);
    }

    @Test
    public void nullArgumentsStartNothing() {
        assertFalse(helper.update(null, (code, message) -> codes.add(code)));
        assertFalse(helper.update(app, null));
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void handWrittenProxiesCarryCallsAcrossTheBoundary() throws Exception {
        List<Integer> states = new ArrayList<>();
        UpdateStateListener local = new UpdateStateListener$Stub() {
            public void onStateChange(int state) {
                states.add(state);
            }
        };
        OtherProcessBinder remote = new OtherProcessBinder(local.asBinder());
        UpdateStateListener proxy = UpdateStateListener$Stub.asInterface(remote);
        assertTrue(proxy instanceof UpdateStateListener$Stub$Proxy);
        assertEquals("com.dorsaza.UpdateStateListener", ((UpdateStateListener$Stub$Proxy) proxy).getInterfaceDescriptor());
        proxy.onStateChange(9);
        assertEquals(List.of(9), states);
        assertEquals(local, UpdateStateListener$Stub.asInterface(local.asBinder()));

        master.updateService.walk = new int[] {6};
        MasterInterface update = MasterInterface$Stub.asInterface(new OtherProcessBinder(master.updateService));
        assertTrue(update instanceof MasterInterface$Stub$Proxy);
        // The service answers the proxied update call with 1 at once, and state 6 reaches the
        // listener only after the looper is idled.
        assertEquals(1, update.update(proxy));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(9, 6), states);

        // Once remote is killed, calls through the proxy throw DeadObjectException.
        remote.kill();
        try {
            proxy.onStateChange(1);
            fail();
        } catch (DeadObjectException expected) {
        }

        // A service that does not answer the call: the default implementation takes it.
        MasterInterface$Stub.setDefaultImpl(new MasterInterface$Default());
        // A plain Binder handles no transaction, so the call falls to MasterInterface$Default,
        // which returns 0.
        assertEquals(0, MasterInterface$Stub.asInterface(new OtherProcessBinder(new Binder())).update(null));
    }
}

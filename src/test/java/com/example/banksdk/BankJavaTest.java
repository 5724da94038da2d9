/*
 * Exercises the BankJava module inside a Robolectric host activity. Callback methods are checked
 * by collecting what they answer. Screen-based methods are checked by replaying the activity the
 * host started for result and feeding its result back through the host's onActivityResult to the
 * module. The test then reads the events the module fires through its SDK instance. The master
 * object, installed before each test, answers screens and supplies the base info that the module
 * reads.
 */
package com.example.banksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.dorsaza.synthpayplugin.SynthPayPluginActivity;

import io.dcloud.feature.uniapp.UniSDKInstance;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.mastercontrol.MasterControlStandIn;

@RunWith(RobolectricTestRunner.class)
public class BankJavaTest {
    /**
     * Forwards every activity result to the module, which is how the results of screens the module
     * starts reach it.
     */
    public static class Host extends Activity {
        BankJava module;

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    MasterControlStandIn master;
    Host host;
    BankJava module = new BankJava();
    List<Object> callbacks = new ArrayList<>();
    List<Map<String, Object>> events = new ArrayList<>();

    @Before
    public void setUp() {
        master = MasterControlStandIn.install(13);
        host = Robolectric.buildActivity(Host.class).setup().get();
        host.module = module;
        // Event callbacks are captured instead of sent; every event must be named myEvent, or the
        // test fails inside the callback.
        module.mUniSDKInstance = new UniSDKInstance(host) {
            @Override
            public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
                assertEquals("myEvent", eventName);
                events.add(params);
            }
        };
    }

    /** Plays the screen the host opened with the given activity class; returns it after its result reached the host. */
    private <T extends Activity> T play(Class<T> screen, boolean tap) {
        ShadowActivity.IntentForResult opened = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(screen.getName(), opened.intent.getComponent().getClassName());
        assertEquals(BankJava.REQUEST_CODE, opened.requestCode);
        T page = Robolectric.buildActivity(screen, opened.intent).setup().get();
        if (tap) {
            ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        } else {
            master.answerScreen(page);
        }
        assertTrue(page.isFinishing());
        // receiveResult delivers the page's result code and intent to Host.onActivityResult, and
        // from there to the module.
        shadowOf(host).receiveResult(opened.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        return page;
    }

    @Test
    public void answersThroughTheCallback() {
        module.prints(2, 40, callbacks::add);
        module.getInfo("hi", callbacks::add);
        module.getReturnData(Map.of("k", "v"), callbacks::add);
        module.bankOper11(callbacks::add);
        // prints(2, 40) answers 42, getInfo and getReturnData echo their argument, and bankOper11
        // answers a fixed transId map.
        assertEquals(List.of(42, "hi", Map.of("k", "v"), Map.of("transId", "测试")), callbacks);
    }

    @Test
    public void showMessageSendsTheBadge() {
        module.showMessage();
        Intent badge = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.dorsaza.tss.send_iconmsg", badge.getAction());
        assertEquals(2, badge.getIntExtra("count", 0));
        assertEquals(host.getPackageName(), badge.getStringExtra("packageName"));
    }

    @Test
    public void baseInfoWithoutLocation() throws Exception {
        module.getBaseSysInfo(callbacks::add);
        JSONObject info = new JSONObject((String) callbacks.get(0));
        assertFalse(info.has("Location"));
        assertEquals(master.baseInfo.getString("terminalSn"), info.getString("terminalSn"));
    }

    @Test
    public void openNextRunsThePluginAndFiresItsResult() throws Exception {
        module.openNext("bankcard", "sale", "{\"appId\":\"A1\",\"amt\":\"5\"}");
        play(SynthPayPluginActivity.class, false);
        assertEquals("0", events.get(0).get("resultCode"));
        assertEquals("sale", events.get(0).get("transId"));
    }

    @Test
    public void pluginRefusesTransDataThatIsNotJson() throws Exception {
        module.openNext("bankcard", "sale", "amt=5");
        SynthPayPluginActivity plugin = play(SynthPayPluginActivity.class, false);
        // The plugin cannot parse "amt=5" as JSON and cancels, and the module turns that into
        // resultCode "-1".
        assertEquals(Activity.RESULT_CANCELED, shadowOf(plugin).getResultCode());
        assertEquals("-1", events.get(0).get("resultCode"));
    }

    @Test
    public void bankOperFiresTheTransactionResult() throws Exception {
        module.bankOper("bankcard", "void", "{\"appId\":\"A1\"}");
        // bankOper starts no separate screen here; master answers on the host activity itself.
        master.answerScreen(host);
        assertEquals("void", events.get(0).get("transId"));
        assertEquals("0", events.get(0).get("resultCode"));
    }

    @Test(expected = JSONException.class)
    public void bankOperNeedsAJsonObject() throws Exception {
        // "[1]" is valid JSON but an array, so reading it as a JSONObject throws.
        module.bankOper("bankcard", "sale", "[1]");
    }

    @Test
    public void nativePageTapReturnsItsRespondExtra() {
        module.gotoNativePage();
        NativePageActivity page = play(NativePageActivity.class, true);
        // The page finishes with the request code as its result code, not RESULT_OK.
        assertEquals(BankJava.REQUEST_CODE, shadowOf(page).getResultCode());
        module.onActivityResult(BankJava.REQUEST_CODE, Activity.RESULT_CANCELED, null); // back pressed
        // The cancelled result with null data still fires an event, carrying an empty map.
        assertEquals(List.of(Map.of("respond", "我是原生页面"), Map.of()), events);
    }
}

/*
 * Plays a uni-app host for BankJava under Robolectric: HostActivity is the module's context, an
 * anonymous UniSDKInstance prints global events, and one UniJSCallback prints each callback under
 * the label of the call in progress. After MasterControlStandIn.install, the test calls the
 * module's JS-facing methods, checks the broadcast showMessage leaves, then for each flow that
 * starts an activity builds it from the captured intent, lets the master control answer, and feeds
 * the result back with receiveResult, which reaches the module through
 * HostActivity.onActivityResult.
 */
package uniapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.dorsaza.synthpayplugin.SynthPayPluginActivity;
import com.example.banksdk.BankJava;
import com.example.banksdk.NativePageActivity;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.Map;

import standin.mastercontrol.MasterControlStandIn;

/**
 * The uni-app module example: plays the uni-app host for BankJava (its page is an
 * Activity that forwards activity results to the module, its JS side prints each callback and each
 * "myEvent") against the master-control stand-in. Run: mvn -q test -Dtest=UniAppExample
 */
@RunWith(RobolectricTestRunner.class)
public class UniAppExample {
    /** The host's page: the module's instance context; activity results go to the module. */
    public static class HostActivity extends Activity {
        /**
         * Must be assigned before any result reaches the host, since onActivityResult uses it
         * without a null check.
         */
        BankJava module;

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Runs after the Activity's own handling, so the module sees every request code the
            // host receives.
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Test
    public void run() throws Exception {
        MasterControlStandIn master = MasterControlStandIn.install(13);
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        BankJava module = new BankJava();
        host.module = module;
        // Assigned before any module call, so events the module fires reach the printing override.
        module.mUniSDKInstance = new UniSDKInstance(host) {
            @Override
            public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
                System.out.println("  JS global event " + eventName + ": " + params);
            }
        };
        // A one-element array, because a lambda can only capture effectively final locals; the
        // label is changed through the array before each call.
        String[] call = {""};
        UniJSCallback js = data -> System.out.println("  " + call[0] + " JS callback: " + data);

        System.out.println("JS calls answered through the callback");
        call[0] = "prints(19, 23)";
        module.prints(19, 23, js);
        call[0] = "getInfo";
        module.getInfo("terminal N86 ready", js);
        call[0] = "getReturnData";
        module.getReturnData(Map.of("orderId", "A-1001", "amt", "1288"), js);
        call[0] = "bankOper11";
        module.bankOper11(js);

        System.out.println("showMessage");
        module.showMessage();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast is taken as the one showMessage sent; a missing count extra prints
        // -1.
        Intent badge = sent.get(sent.size() - 1);
        System.out.println("  broadcast " + badge.getAction() + " count=" + badge.getIntExtra("count", -1)
                + " packageName=" + badge.getStringExtra("packageName"));

        System.out.println("getBaseSysInfo (master control's base info has " + master.baseInfo + ")");
        call[0] = "getBaseSysInfo";
        module.getBaseSysInfo(js);

        System.out.println("openNext -> SynthPayPluginActivity -> master control's pay screen");
        module.openNext("bankcard", "sale", "{\"appId\":\"A001\",\"amt\":\"1288\"}");
        // Takes the intent the module started for a result, and the plugin activity is built from
        // that same intent.
        ShadowActivity.IntentForResult opened = shadowOf(host).getNextStartedActivityForResult();
        SynthPayPluginActivity plugin =
                Robolectric.buildActivity(SynthPayPluginActivity.class, opened.intent).setup().get();
        System.out.println("  pay screen answered: " + master.answerScreen(plugin).getStringExtra("result"));
        System.out.println("  plugin finished=" + plugin.isFinishing() + " resultCode=" + shadowOf(plugin).getResultCode());
        // Delivers the plugin's result code and intent to the host as if the plugin had returned.
        shadowOf(host).receiveResult(opened.intent, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());

        System.out.println("bankOper -> AppHelper.callTrans -> master control's pay screen");
        module.bankOper("bankcard", "sale", "{\"appId\":\"A001\",\"amt\":\"5000\"}");
        // No activity is built here; the master control answers against the host itself.
        System.out.println("  pay screen answered: " + master.answerScreen(host).getStringExtra("result"));
        System.out.println("  (mistake: amount 0)");
        // Same operation with amount "0", so the answer can be compared with the 5000 one.
        module.bankOper("bankcard", "sale", "{\"appId\":\"A001\",\"amt\":\"0\"}");
        System.out.println("  pay screen answered: " + master.answerScreen(host).getStringExtra("result"));

        System.out.println("gotoNativePage, tap");
        module.gotoNativePage();
        opened = shadowOf(host).getNextStartedActivityForResult();
        NativePageActivity page = Robolectric.buildActivity(NativePageActivity.class, opened.intent).setup().get();
        // The tap target is the first child of the first child of the content view, so a different
        // layout on the native page would break this lookup.
        ViewGroup content = page.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
        // Read after the click, whose handler sets the result and finishes the page.
        Intent back = shadowOf(page).getResultIntent();
        System.out.println("  native page finished=" + page.isFinishing() + " resultCode=" + shadowOf(page).getResultCode()
                + " respond=" + back.getStringExtra("respond"));
        shadowOf(host).receiveResult(opened.intent, shadowOf(page).getResultCode(), back);
    }
}

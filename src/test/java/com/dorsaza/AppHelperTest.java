/*
 * Robolectric tests of AppHelper's static API: transactions by intent or through the bound pay
 * service, appId lookup, result filtering, file reading, badge broadcasts, printing, the cash box,
 * light pages and master-control queries. Each test starts from cleared static state,
 * MasterControlStandIn installed at version code 13 and a resumed Caller; tests then drive the
 * other side through master's answerScreen, answerServiceCall and crashAnyPay, and through idle()
 * for queued connection callbacks.
 */
package com.dorsaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import com.dorsaza.anypay.service.AnyPaymentReCall;
import com.dorsaza.anypay.service.IOnTransEndListener;
import com.dorsaza.anypay.service.aidl.IOnTransProcessListener;
import com.dorsaza.anypay.service.aidl.PayHelperReCall;
import com.dorsaza.anypay.service.aidl.PayHelperReCall$Stub;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.OtherProcessBinder;
import standin.mastercontrol.MasterControlProvider;
import standin.mastercontrol.MasterControlStandIn;

@RunWith(RobolectricTestRunner.class)
public class AppHelperTest {
    /**
     * Activity that starts AppHelper's screens; each result is stored as "requestCode resultCode
     * filteredMap" so tests compare plain strings.
     */
    public static class Caller extends Activity {
        final List<String> results = new ArrayList<>();

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            results.add(requestCode + " " + resultCode + " " + AppHelper.filterTransResult(data));
        }
    }

    /** Master control's login provider, keeping the cursor it hands out. */
    public static class LoginProvider extends MasterControlProvider {
        /**
         * Static, so the test can inspect the cursor the query handed out after AppHelper returns.
         */
        static Cursor given;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // An empty cursor with one "result" column; the test then checks that AppHelper closed
            // it.
            return given = new MatrixCursor(new String[] {"result"});
        }
    }

    Application app = RuntimeEnvironment.getApplication();
    MasterControlStandIn master;
    Caller caller;
    List<JSONObject> ends = new ArrayList<>();
    IOnTransEndListener end = new IOnTransEndListener() {
        @Override
        public void onEnd(String result) {
            try {
                ends.add(new JSONObject(result));
            } catch (Exception e) {
                // A result that is not JSON fails the test.
                throw new AssertionError(e);
            }
        }
    };

    @Before
    public void setUp() {
        AppHelper.unbindservice(); // the helper's state is static: start each test from none
        // isAidlSupport accepts version code 13.
        master = MasterControlStandIn.install(13);
        // setup() takes the activity to resumed, so it can start activities for result.
        caller = Robolectric.buildActivity(Caller.class).setup().get();
    }

    private void setAppIdMeta(String appId) {
        Bundle meta = new Bundle();
        meta.putString("com.dorsaza.calltrans.APPID", appId);
        // Puts the APPID meta-data on the app's own ApplicationInfo, the source AppHelper falls
        // back to when transData has no appId.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
    }

    private JSONObject sentTransData() throws Exception {
        // Each call consumes one started intent, so calls must follow the order of the callTrans
        // calls.
        ShadowActivity.IntentForResult sent = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(AppHelper.TRANS_REQUEST_CODE, sent.requestCode);
        assertEquals("com.dorsaza.tss.mastercontrol/com.dorsaza.anypay.AnyPay", sent.intent.getComponent().flattenToString());
        return new JSONObject(sent.intent.getStringExtra(AppHelper.TRANS_DATA));
    }

    private static void idle() {
        // Service connection callbacks are posted to the main looper; running it delivers them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appIdFromTransDataElseFromTheMetaData() throws Exception {
        setAppIdMeta("META");
        // transData's own appId wins over the meta-data one.
        AppHelper.callTrans(caller, "bankcard", "sale", new JSONObject().put("appId", "TD"));
        assertEquals("TD", sentTransData().getString("appId"));
        AppHelper.callTrans(caller, "bankcard", "sale", new JSONObject().put("amt", 1));
        // The meta-data appId is added after the keys already present, hence "amt" before "appId".
        assertEquals("{\"amt\":1,\"appId\":\"META\"}", sentTransData().toString());
        AppHelper.callTrans(caller, "bankcard", "sale", null);
        assertEquals("META", sentTransData().getString("appId"));
        AppHelper.callTrans(caller, "bankcard", "sale", new JSONObject().put("appId", ""));
        assertEquals("", sentTransData().getString("appId")); // an empty appId counts as given
        master.answerScreen(caller);
        assertTrue(caller.results.isEmpty());
    }

    @Test
    public void promptWhenNoAppIdAnywhere() throws Exception {
        AppHelper.callTrans(caller, "bankcard", "sale", new JSONObject().put("amt", 1));
        // With no appId in transData or meta-data, nothing is started and an alert with
        // AppIdPromptRunnable.MESSAGE shows instead.
        assertNull(shadowOf(caller).peekNextStartedActivityForResult());
        assertEquals(AppIdPromptRunnable.MESSAGE, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void serviceCallEndsThroughTheListener() throws Exception {
        // The overload with a package and end listener binds the pay service; idle() then delivers
        // the connection.
        AppHelper.callTrans(caller, "bankcard", "sale", new JSONObject().put("appId", "A").put("amt", 3), "com.little", end);
        idle();
        assertFalse(AppHelper.payService instanceof AnyPaymentReCall); // reached through the hand-written proxy
        String answer = master.answerServiceCall();
        // The listener receives master's answer unchanged, compared as serialised JSON.
        assertEquals(answer, ends.get(0).toString());
        assertEquals(0, ends.get(0).getInt("resultCode"));
        // After the end, AppHelper clears payService and unbinds exactly one connection.
        assertNull(AppHelper.payService);
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void alreadyBoundCallsDoTransDirectly() throws Exception {
        AppHelper.callTrans(caller, "bankcard", "first", new JSONObject().put("appId", "A"), end);
        idle();
        // Drains the intent the first call started, so the next read sees the second call's.
        shadowOf(app).getNextStartedActivity();
        AppHelper.callTrans(caller, "bankcard", "second", new JSONObject().put("appId", "A"), end);
        // While still bound, the second call goes straight to doTrans, which starts the screen
        // from the application context with TRANS_BIZ_ID set.
        assertEquals("second", shadowOf(app).getNextStartedActivity().getStringExtra(AppHelper.TRANS_BIZ_ID));
        assertEquals("", AppHelper.transResult);
    }

    @Test
    public void badArgumentsGiveMinusOne() throws Exception {
        // Null activity, empty appName and null transId each end through the listener with
        // resultCode -1; the fourth call has no listener, so only three results arrive.
        AppHelper.callTrans(null, "bankcard", "sale", null, end);
        AppHelper.callTrans(caller, "", "sale", null, end);
        AppHelper.callTrans(caller, "bankcard", null, null, end);
        AppHelper.callTrans(caller, "bankcard", "", null, null);
        assertEquals(3, ends.size());
        for (JSONObject result : ends) {
            assertEquals(-1, result.getInt("resultCode"));
        }
        // The empty appName is left out of its result, while a given appName is echoed back.
        assertFalse(ends.get(1).has("appName"));
        assertEquals("bankcard", ends.get(2).getString("appName"));
        // No binding is attempted for any bad call.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void binderDeathEndsWithMinusThree() throws Exception {
        AppHelper.callTrans(caller, "bankcard", "refund", new JSONObject().put("appId", "A"), end);
        idle();
        // After master's crashAnyPay, the binder death ends the call with -3 and the original
        // transId, and clears AppHelper's static payService and endListener.
        master.crashAnyPay();
        assertEquals(-3, ends.get(0).getInt("resultCode"));
        assertEquals("refund", ends.get(0).getString("transId"));
        assertNull(AppHelper.payService);
        assertNull(AppHelper.endListener);
    }

    @Test
    public void bindFailureFallsBackToTheIntent() throws Exception {
        // Makes bindService fail for the pay service action, so callTrans must fall back to
        // starting the transaction screen for result from caller.
        shadowOf(app).declareActionUnbindable("com.dorsaza.AnyPayReCall");
        AppHelper.callTrans(caller, "bankcard", "sale", new JSONObject().put("appId", "A").put("amt", 8), end);
        assertEquals("A", sentTransData().getString("appId"));
        // The fallback clears the service-route state and never calls the end listener.
        assertNull(AppHelper.transActivity);
        assertNull(AppHelper.endListener);
        assertTrue(ends.isEmpty());
    }

    @Test
    public void setResultReachesEveryRegisteredListener() throws Exception {
        List<String> heard = new ArrayList<>();
        PayHelperReCall[] pay = new PayHelperReCall[1];
        ServiceConnection conn = new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder service) {
                pay[0] = PayHelperReCall$Stub.asInterface(service);
            }

            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // Binds as a second client straight to the pay service, bypassing AppHelper, to test its
        // listener registry.
        assertTrue(app.bindService(new Intent("com.dorsaza.AnyPayReCall").setPackage(MasterControlStandIn.PACKAGE), conn, 0));
        idle();
        IOnTransProcessListener a = new IOnTransProcessListener.Stub() {
            public void OnTransProcess(String message) {
                heard.add("a");
            }
        };
        IOnTransProcessListener b = new IOnTransProcessListener.Stub() {
            public void OnTransProcess(String message) {
                heard.add("b");
            }
        };
        OtherProcessBinder gone = new OtherProcessBinder(new IOnTransProcessListener.Stub() {
            public void OnTransProcess(String message) {
            }
        });
        gone.kill(); // a client that died stays registered until it is cleared
        pay[0].registerListener(IOnTransProcessListener.Stub.asInterface(gone));
        pay[0].registerListener(a);
        pay[0].registerListener(b);
        // doTrans returns "" at once and starts a screen flagged fromServiceReCall carrying the
        // transData text unchanged.
        assertEquals("", pay[0].doTrans("bankcard", "sale", "{\"appId\":\"A\"}"));
        Intent screen = shadowOf(app).peekNextStartedActivity();
        assertTrue(screen.getBooleanExtra("fromServiceReCall", false));
        assertEquals("{\"appId\":\"A\"}", screen.getStringExtra(AppHelper.TRANS_DATA));
        // a and b each hear this result once; the dead listener, registered first, does not stop
        // delivery to the others.
        master.answerServiceCall();
        pay[0].unregisterListener(a);
        // With a unregistered and no appId in the null data or meta-data, the result message names
        // appId and only b hears it.
        pay[0].doTrans("bankcard", "sale", null);
        assertTrue(new JSONObject(master.answerServiceCall()).getString("resultMsg").contains("appId"));
        assertEquals(List.of("a", "b", "b"), heard);
    }

    @Test
    public void filterTransResultKeepsFiveKeysAsStrings() throws Exception {
        Intent data = new Intent().putExtra("result",
                "{\"appName\":\"x\",\"transId\":\"t\",\"resultCode\":0,\"resultMsg\":null,\"transData\":{\"a\":1},\"card\":\"6222\"}");
        // resultCode 0 becomes "0", transData becomes its JSON text, and the null resultMsg and
        // the unknown card key are dropped.
        assertEquals(Map.of("appName", "x", "transId", "t", "resultCode", "0", "transData", "{\"a\":1}"),
                AppHelper.filterTransResult(data));
        // An unparsable or missing result gives an empty map, not an exception.
        assertTrue(AppHelper.filterTransResult(new Intent().putExtra("result", "not json")).isEmpty());
        assertTrue(AppHelper.filterTransResult(new Intent()).isEmpty());
    }

    @Test
    public void readFile() throws Exception {
        File file = File.createTempFile("receipt", ".txt");
        // Files.writeString writes UTF-8, so this checks that multi-byte characters and the
        // newline survive the read.
        Files.writeString(file.toPath(), "收款 1.00\nOK");
        assertEquals("收款 1.00\nOK", AppHelper.readFile(file.getPath(), null));
        // A directory and a missing file both read as "".
        assertEquals("", AppHelper.readFile(file.getParent(), null));
        assertEquals("", AppHelper.readFile(file.getPath() + ".missing", null));
    }

    @Test
    public void badgeBroadcasts() {
        AppHelper.showMessage(app, 4);
        AppHelper.showMessage(app, 5, "com.other");
        AppHelper.showMessage(app, 6, null);
        AppHelper.clearMessage(app);
        AppHelper.clearMessage(app, "com.other");
        List<String> sent = new ArrayList<>();
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            // Drops the action's first 16 characters and reads count as -1 when the extra is
            // absent.
            sent.add(broadcast.getAction().substring(16) + " " + broadcast.getIntExtra("count", -1) + " " + broadcast.getStringExtra("packageName"));
        }
        String me = app.getPackageName();
        // The forms without a package, and a null package, use the app's own package; clear
        // broadcasts carry no count.
        assertEquals(List.of("send_iconmsg 4 " + me, "send_iconmsg 5 com.other", "send_iconmsg 6 " + me,
                "clear_iconmsg -1 " + me, "clear_iconmsg -1 com.other"), sent);
    }

    @Test
    public void printCashBoxAndLight() throws Exception {
        File file = File.createTempFile("print", ".txt");
        Files.writeString(file.toPath(), "a\nb");
        AppHelper.callPrint(caller, file.getPath());
        master.answerScreen(caller);
        AppHelper.callPrint(caller, file.getParent());
        master.answerScreen(caller);
        AppHelper.callCashBox(caller);
        master.answerScreen(caller);
        // Result codes are Activity's, -1 being RESULT_OK and 0 RESULT_CANCELED; printing a
        // directory cancels with resultCode -1 and the path in the message.
        assertEquals(List.of("1001 -1 {resultCode=0, resultMsg=printed}",
                "1001 0 {resultCode=-1, resultMsg=nothing to print at " + file.getParent() + "}",
                "1002 -1 {resultCode=0, resultMsg=cash box opened (1)}"), caller.results);
        // The synchronous print reports the line count, 2 for "a\nb"; a null path gives resultCode
        // -1.
        assertEquals(2, new JSONObject(AppHelper.callSyncPrint(app, file.getPath())).getInt("lines"));
        assertEquals(-1, new JSONObject(AppHelper.callSyncPrint(app, null)).getInt("resultCode"));

        AppHelper.callLight(caller, "com.menu", "index.js", new JSONObject().put("t", 1));
        ShadowActivity.IntentForResult light = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(AppHelper.ULIGHT_REQUEST_CODE, light.requestCode);
        assertEquals("com.dorsaza.pluto/.WXPageActivity", light.intent.getComponent().flattenToShortString());
        assertEquals("com.menu index.js {\"t\":1}", light.intent.getStringExtra("packageName") + " "
                + light.intent.getStringExtra("entryFile") + " " + light.intent.getStringExtra(AppHelper.TRANS_DATA));
        // An empty entry file starts nothing, and the caller's own result code is RESULT_CANCELED
        // afterwards.
        AppHelper.callLight(caller, "com.menu", "", null);
        assertNull(shadowOf(caller).peekNextStartedActivityForResult());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(caller).getResultCode());
        // A null activity must return without throwing; the test passes if nothing is thrown.
        AppHelper.callLight(null, "com.menu", "index.js", null);
    }

    @Test
    public void masterControlQueries() throws Exception {
        JSONObject info = new JSONObject(AppHelper.getBaseSysInfo(app));
        // The base info has no Location key, and versionCode echoes the 13 installed in setUp.
        assertFalse(info.has("Location"));
        assertEquals(13, info.getInt("versionCode"));
        Bundle login = AppHelper.getSysLoginStatus(app);
        assertTrue(login.getBoolean("isLogin"));
        assertEquals("01", login.getString("operatorId"));
        AppHelper.doSysLogout(app);
        assertFalse(AppHelper.getSysLoginStatus(app).getBoolean("isLogin"));
        // Registering LoginProvider under master control's authority sends the next login query to
        // it; its empty cursor must still be closed.
        Robolectric.setupContentProvider(LoginProvider.class, "com.dorsaza.tss.mastercontrol.AppDataProvider");
        AppHelper.getSysLoginStatus(app);
        assertTrue(LoginProvider.given.isClosed());
        master.payChannels.add("unionpay-qr");
        // The three default channels come first, then the added one, in order.
        assertEquals("[\"bankcard\",\"wechat\",\"alipay\",\"unionpay-qr\"]", AppHelper.getPayChannels(app));
        master.adDir = "/ad";
        // The full and bar ad paths are the "full" and "bar" subfolders of adDir.
        assertEquals("/ad /ad/full /ad/bar",
                AppHelper.getAdPath(app) + " " + AppHelper.getFullAdPath(app) + " " + AppHelper.getBarAdPath(app));
        assertTrue(AppHelper.isAidlSupport(app));
        // Version 12 is below what isAidlSupport needs, and a removed package also counts as
        // unsupported.
        master.setVersionCode(12);
        assertFalse(AppHelper.isAidlSupport(app));
        shadowOf(app.getPackageManager()).removePackage(MasterControlStandIn.PACKAGE);
        assertFalse(AppHelper.isAidlSupport(app));
    }
}

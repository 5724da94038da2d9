/*
 * Drives AppHelper, MasterInterfaceHelper, UpdateHelper and MyLog from a Robolectric test the way
 * a calling app would, against MasterControlStandIn and AppStoreStandIn, and prints each outcome
 * instead of asserting it. Every flow has the same rhythm: make the call, run the main looper with
 * idle() so bindings and posted callbacks happen, then let the installed master control or app
 * store answer and print what came back. CallerActivity receives the results of the intent flows,
 * END receives the ends of the service flows, and a fresh Recorder per UpdateHelper call collects
 * progress and states and tells whether a binding was released. State carries forward through the
 * one run method: the meta-data appId, the unbindable AnyPay action, the lowered master
 * versionCode and the app store catalog all stay in place for the later steps.
 */
package client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import com.dorsaza.AppHelper;
import com.dorsaza.MasterInterfaceHelper;
import com.dorsaza.anypay.service.IOnTransEndListener;
import com.dorsaza.anypay.service.aidl.IOnTransProcessListener;
import com.dorsaza.anypay.service.aidl.PayHelperReCall;
import com.dorsaza.anypay.service.aidl.PayHelperReCall$Stub;
import com.garvanex.update.MyLog;
import com.garvanex.update.UpdateHelper;
import com.garvanex.update.UpdateListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.appstore.AppStoreStandIn;
import standin.mastercontrol.MasterControlStandIn;

/**
 * The client helpers example: plays the calling app against the master-control and
 * app-store stand-ins, with one harmless mistake per flow, and prints what came back.
 * Run: mvn -q test -Dtest=ClientHelpersExample
 */
@RunWith(RobolectricTestRunner.class)
public class ClientHelpersExample {
    /** The calling app's screen: prints every activity result it gets. */
    public static class CallerActivity extends Activity {
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // The data Intent is printed through AppHelper.filterTransResult, the same method
            // tried on its own further down, so every screen answer shows in the form that method
            // gives.
            System.out.println("  onActivityResult request=" + requestCode + " result=" + resultCode
                    + " " + AppHelper.filterTransResult(data));
        }
    }

    /** Prints one UpdateHelper call's progress and states, and whether it released its binding. */
    static class Recorder implements UpdateListener {
        /**
         * Label printed in front of this call's progress and states, so the output tells the
         * Recorders apart.
         */
        final String call;
        final List<Integer> progress = new ArrayList<>();
        final List<Integer> states = new ArrayList<>();
        /**
         * Field initializers run when the Recorder is built, so this is a baseline count of
         * connections already unbound. A Recorder must be created just before its UpdateHelper
         * call, because only unbinds made after construction can raise the count above it.
         */
        final int unbound = shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size();

        Recorder(String call) {
            this.call = call;
        }

        public void onProgress(int percent) {
            progress.add(percent);
        }

        public void onStateChanged(int state) {
            states.add(state);
        }

        void print() {
            // Runs pending main-looper work first so late callbacks and the unbind land before the
            // lists and the count are read.
            idle();
            // Released means at least one more connection was unbound since construction; for
            // example a baseline of 3 and a current count of 4 prints true, while 3 and 3 prints
            // false.
            boolean released = shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size() > unbound;
            System.out.println("  " + call + ": progress " + progress + " states " + states + " unbound " + released);
        }
    }

    /**
     * Shared by every service-path callTrans below. It calls super.onEnd first so whatever the
     * base listener does still happens, then prints the result as one line.
     */
    static final IOnTransEndListener END = new IOnTransEndListener() {
        @Override
        public void onEnd(String result) {
            super.onEnd(result);
            System.out.println("  end listener: " + result);
        }
    };

    /**
     * Runs every task queued on the main looper, so service connections, posted callbacks and
     * looper-driven answers happen before the next step reads them.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The master control is installed with versionCode 13, the value the isAidlSupport line
        // reports before it is lowered to 12; the app store gets 120, the v2 value named in the
        // UpdateHelper heading.
        MasterControlStandIn master = MasterControlStandIn.install(13);
        AppStoreStandIn store = AppStoreStandIn.install(120);
        // setup() takes the activity through create, start and resume, so it can start screens for
        // a result and receive onActivityResult.
        CallerActivity caller = Robolectric.buildActivity(CallerActivity.class).setup().get();
        // Holds the receipt and the mini file, and the folder itself is passed wherever a step
        // wants a folder given as a file path.
        File dir = Files.createTempDirectory("client").toFile();

        System.out.println("callTrans by intent");
        System.out.println("  (mistake: no appId in transData nor in the manifest meta-data)");
        AppHelper.callTrans(caller, "bankcard", "sale", new JSONObject().put("amt", 100));
        // Without an appId anywhere, the outcome is read from the latest AlertDialog and from
        // whether a screen was started for a result.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("  prompt: " + shadowOf(prompt).getMessage() + "; screen started: "
                + (shadowOf(caller).peekNextStartedActivityForResult() != null));
        // Dismissed so the next getLatestAlertDialog cannot return this prompt again.
        prompt.dismiss();
        Bundle meta = new Bundle();
        meta.putString("com.dorsaza.calltrans.APPID", "META-7");
        // getInternalMutablePackageInfo returns the PackageInfo the shadow package manager serves
        // for this app, so the meta-data set here is what later lookups of the app's own meta-data
        // find. It stays set for the rest of the run.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        System.out.println("  appId from the meta-data:");
        AppHelper.callTrans(caller, "bankcard", "sale", new JSONObject().put("amt", 1200));
        // answerScreen is given the caller, whose onActivityResult prints whatever the screen
        // returns.
        master.answerScreen(caller);
        System.out.println("  appId from transData:");
        // transData carries its own appId while the meta-data one is still present, and amt is
        // given as a string rather than a number.
        AppHelper.callTrans(caller, "bankcard", "sale", new JSONObject().put("appId", "TD-7").put("amt", "350"));
        master.answerScreen(caller);

        System.out.println("callTrans through the bound AnyPay service");
        // Passing END selects the bound-service path instead of the intent path.
        AppHelper.callTrans(caller, "bankcard", "sale", new JSONObject().put("appId", "A008").put("amt", 2500), END);
        // Lets the bind and the call reach the service before answerServiceCall looks for a
        // pending call.
        idle();
        System.out.println("  pay screen answered: " + master.answerServiceCall());
        System.out.println("  (mistake: empty appName)");
        // The only change from the call above is the empty appName; no answer is given for it.
        AppHelper.callTrans(caller, "", "sale", new JSONObject().put("appId", "A008"), END);
        System.out.println("  master control dies during the call:");
        AppHelper.callTrans(caller, "bankcard", "refund", new JSONObject().put("appId", "A008").put("amt", 90), END);
        // The refund is allowed to reach the service, then crashAnyPay stops AnyPay before any
        // answer, so the output shows how a call that is in flight ends.
        idle();
        master.crashAnyPay();
        System.out.println("  after the restart:");
        // A fresh call after the restart, answered normally, shows whether the service path works
        // again.
        AppHelper.callTrans(caller, "bankcard", "balance", new JSONObject().put("appId", "A008"), END);
        idle();
        System.out.println("  pay screen answered: " + master.answerServiceCall());

        System.out.println("AnyPayServiceReCall bound directly, two listeners");
        // All calls sit inside onServiceConnected because that is the only place the binder is
        // handed over. Checked exceptions cannot leave this method, so they are rethrown as
        // AssertionError to fail the test rather than be lost.
        ServiceConnection conn = new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder service) {
                try {
                    PayHelperReCall pay = PayHelperReCall$Stub.asInterface(service);
                    List<IOnTransProcessListener> listeners = new ArrayList<>();
                    for (String who : new String[] {"listener A", "listener B"}) {
                        // Each anonymous listener captures its own who, so the two printed lines
                        // show which registered listener each message reached.
                        IOnTransProcessListener listener = new IOnTransProcessListener.Stub() {
                            public void OnTransProcess(String message) {
                                System.out.println("  " + who + ": " + message);
                            }
                        };
                        pay.registerListener(listener);
                        listeners.add(listener);
                    }
                    System.out.println("  doTrans returned \"" + pay.doTrans("bankcard", "sale", "{\"appId\":\"A009\",\"amt\":66}") + "\"");
                    // Peeked on the application's shadow rather than the caller's, because this
                    // call went through the directly bound service and not through the activity.
                    Intent screen = shadowOf(app).peekNextStartedActivity();
                    System.out.println("  pay screen started: " + screen.getComponent().flattenToShortString()
                            + " transData=" + screen.getStringExtra("transData"));
                    System.out.println("  pay screen answered: " + master.answerServiceCall());
                    // Both listeners are unregistered before the connection is left, so none stays
                    // registered with the service after this block.
                    for (IOnTransProcessListener listener : listeners) {
                        pay.unregisterListener(listener);
                    }
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }

            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // Flag 0 asks for no automatic creation; the binding is made with the explicit action and
        // the master control's package.
        app.bindService(new Intent("com.dorsaza.AnyPayReCall").setPackage(MasterControlStandIn.PACKAGE), conn, 0);
        idle();
        // Unbinding here, before any Recorder exists, keeps this connection out of every
        // Recorder's baseline comparison.
        app.unbindService(conn);
        System.out.println("  bind fails: callTrans falls back to the intent");
        // Every later bindService for this action fails, so this callTrans, and any later one with
        // END, cannot use the service path.
        shadowOf(app).declareActionUnbindable("com.dorsaza.AnyPayReCall");
        AppHelper.callTrans(caller, "bankcard", "sale", new JSONObject().put("appId", "A008").put("amt", 70), END);
        master.answerScreen(caller);

        System.out.println("filterTransResult, readFile");
        // A result Intent shaped like a screen's answer: a single result extra holding the JSON.
        Intent data = new Intent().putExtra("result",
                "{\"appName\":\"bankcard\",\"transId\":\"sale\",\"resultCode\":0,\"resultMsg\":\"ok\",\"cardNo\":\"6222***1234\"}");
        System.out.println("  filterTransResult: " + AppHelper.filterTransResult(data)
                + "; without a result: " + AppHelper.filterTransResult(new Intent()));
        File receipt = new File(dir, "receipt.txt");
        Files.writeString(receipt.toPath(), "SALE 12.00\nTRACE 000001\nTHANK YOU");
        // The receipt has three lines, so the output shows how line breaks come back; the second
        // argument is passed as null.
        System.out.println("  readFile: \"" + AppHelper.readFile(receipt.getPath(), null) + "\"");
        System.out.println("  (mistake: the path is a folder) readFile: \"" + AppHelper.readFile(dir.getPath(), null) + "\"");

        System.out.println("badge messages");
        AppHelper.showMessage(app, 3);
        AppHelper.showMessage(app, 7, "com.other.shop");
        AppHelper.clearMessage(app);
        // An empty package name, next to the default-package clearMessage above, shows how an
        // empty string is handled.
        AppHelper.clearMessage(app, "");
        // Lists every broadcast the application has sent so far, in order; a missing count extra
        // prints as the default -1.
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            System.out.println("  broadcast " + broadcast.getAction() + " count=" + broadcast.getIntExtra("count", -1)
                    + " packageName=" + broadcast.getStringExtra("packageName"));
        }

        System.out.println("print, sync print, cash box, light app");
        AppHelper.callPrint(caller, receipt.getPath());
        master.answerScreen(caller);
        System.out.println("  (mistake: the path is a folder)");
        AppHelper.callPrint(caller, dir.getPath());
        master.answerScreen(caller);
        System.out.println("  callSyncPrint: " + AppHelper.callSyncPrint(app, receipt.getPath()));
        AppHelper.callCashBox(caller);
        master.answerScreen(caller);
        AppHelper.callLight(caller, "com.demo.menu", "index.js", new JSONObject().put("table", 12));
        // get rather than peek removes the intent from the queue, so the later result-code check
        // is not mixed up with this start.
        Intent light = shadowOf(caller).getNextStartedActivityForResult().intent;
        System.out.println("  callLight started " + light.getComponent().flattenToShortString() + " packageName="
                + light.getStringExtra("packageName") + " entryFile=" + light.getStringExtra("entryFile")
                + " transData=" + light.getStringExtra("transData"));
        AppHelper.callLight(caller, "", "index.js", null);
        // With no package name, the caller's own result code is printed to show whether callLight
        // set one.
        System.out.println("  callLight with no package: caller's result=" + shadowOf(caller).getResultCode());

        System.out.println("master-control queries");
        System.out.println("  getBaseSysInfo: " + AppHelper.getBaseSysInfo(app));
        System.out.println("  getSysLoginStatus: " + AppHelper.getSysLoginStatus(app));
        AppHelper.doSysLogout(app);
        System.out.println("  after doSysLogout: " + AppHelper.getSysLoginStatus(app));
        System.out.println("  getPayChannels: " + AppHelper.getPayChannels(app));
        System.out.println("  getAdPath: " + AppHelper.getAdPath(app) + ", full: " + AppHelper.getFullAdPath(app)
                + ", bar: " + AppHelper.getBarAdPath(app));
        System.out.println("  isAidlSupport (versionCode 13): " + AppHelper.isAidlSupport(app));
        // Lowers the version for the rest of the run, so every later master-control step sees
        // versionCode 12.
        master.setVersionCode(12);
        System.out.println("  isAidlSupport (versionCode 12): " + AppHelper.isAidlSupport(app));

        System.out.println("master-control update (MasterInterfaceHelper)");
        // Each walk is the sequence of states the update service reports; the empty walk shows
        // what the callback gets when no state is reported.
        int[][] walks = {{1, 4, 15, 6}, {1, 4, 7}, {}};
        for (int[] walk : walks) {
            master.updateService.walk = walk;
            List<String> codes = new ArrayList<>();
            // Every code and message reaching the callback is collected, so one line shows the
            // whole sequence for a walk.
            new MasterInterfaceHelper().update(caller, (code, message) -> codes.add(code + " " + message));
            idle();
            System.out.println("  states " + java.util.Arrays.toString(walk) + " -> " + codes);
        }
        master.updateService.walk = new int[] {1, 4};
        List<String> codes = new ArrayList<>();
        new MasterInterfaceHelper().update(caller, (code, message) -> codes.add(code + " " + message));
        idle();
        List<ServiceConnection> bound = shadowOf(app).getBoundServiceConnections();
        // The most recently bound connection is taken as the one MasterInterfaceHelper just made,
        // and its onServiceDisconnected is called by hand to make the master control vanish in the
        // middle of the update.
        bound.get(bound.size() - 1).onServiceDisconnected(new ComponentName(MasterControlStandIn.PACKAGE, "UpdateService"));
        System.out.println("  states [1, 4], then master control disconnects -> " + codes);

        System.out.println("UpdateHelper against the app store (v2: versionCode 120)");
        System.out.println("  app store states: 1 checking, 2 update available, 3 up to date, 4 downloading,"
                + " 5 downloaded, 6 installed, 7 install failed, 11 unknown package, 12 not downloaded, 13 bad path");
        String me = app.getPackageName();
        // Catalog entries are keyed by package name; the app's own package is listed so
        // checkUpdate and download can be tried on the caller itself.
        store.catalog.put(me, new int[] {2, 9000});
        store.catalog.put("com.demo.shop", new int[] {5, 20000});
        store.catalog.put("com.demo.menu", new int[] {3, 5000});
        Recorder recorder = new Recorder("checkUpdate(" + me + ")");
        UpdateHelper.checkUpdate(app, me, recorder);
        recorder.print();
        recorder = new Recorder("checkUpdate(com.nobody.app)");
        UpdateHelper.checkUpdate(app, "com.nobody.app", recorder);
        recorder.print();
        recorder = new Recorder("download(com.demo.shop, autoInstall=false, checkNetworkType=false)");
        int ret = UpdateHelper.download(app, "KEY-1", "com.demo.shop", false, false, recorder);
        recorder.print();
        // Calling download with every argument null and printing the result is used to read what
        // download now holds after the call above.
        System.out.println("  it returned " + ret + " (stored by the previous call); now stored: "
                + UpdateHelper.download(null, null, null, false, false, null));
        recorder = new Recorder("install(com.demo.shop)");
        UpdateHelper.install(app, "KEY-1", "com.demo.shop", recorder);
        recorder.print();
        recorder = new Recorder("install(com.demo.shop) again");
        UpdateHelper.install(app, "KEY-1", "com.demo.shop", recorder);
        recorder.print();
        recorder = new Recorder("download(" + me + ", autoInstall=true)");
        // The overload without checkNetworkType.
        UpdateHelper.download(app, "KEY-1", me, true, recorder);
        recorder.print();
        File mini = new File(dir, "menu.mini");
        recorder = new Recorder("miniDownload(" + mini.getName() + ", com.demo.menu)");
        UpdateHelper.miniDownload(app, mini.getPath(), "KEY-1", "com.demo.menu", false, recorder);
        recorder.print();
        // Reads back what miniDownload wrote to the file named by the path.
        System.out.println("  file written: \"" + Files.readString(mini.toPath()) + "\"");
        recorder = new Recorder("(mistake: the path is a folder) miniDownload(" + dir.getName() + ")");
        UpdateHelper.miniDownload(app, dir.getPath(), "KEY-1", "com.demo.menu", false, recorder);
        recorder.print();
        // As with download, an all-null miniDownload call prints what it now holds, here after the
        // folder-path failure.
        System.out.println("  now stored: " + UpdateHelper.miniDownload(null, null, null, null, false, null));
        recorder = new Recorder("miniInstall(" + mini.getName() + ")");
        UpdateHelper.miniInstall(app, mini.getPath(), "KEY-1", "com.demo.menu", recorder);
        recorder.print();
        System.out.println("  now stored: " + UpdateHelper.miniInstall(null, null, null, null, null)
                + "; com.demo.menu installed version " + app.getPackageManager().getPackageInfo("com.demo.menu", 0).versionCode);
        // Lowering the store to 108 repeats checkUpdate and download against the older store for
        // comparison with the v2 results above.
        store.setVersionCode(108);
        System.out.println("  pre-v2 app store (versionCode 108):");
        recorder = new Recorder("checkUpdate(" + me + ")");
        UpdateHelper.checkUpdate(app, me, recorder);
        recorder.print();
        recorder = new Recorder("download(com.demo.shop, autoInstall=true)");
        UpdateHelper.download(app, "KEY-1", "com.demo.shop", true, false, recorder);
        recorder.print();
        System.out.println("  app store calls:");
        // The store records each call it received, so the listing shows which entry points
        // UpdateHelper used under each store version.
        for (String call : store.calls) {
            System.out.println("    " + call);
        }

        System.out.println("MyLog");
        // Cleared so only the MyLog calls below are listed.
        ShadowLog.clear();
        MyLog.v("verbose");
        MyLog.d("debug");
        MyLog.i("info");
        MyLog.w("warn");
        // A null message, to show how MyLog copes with it.
        MyLog.e(null);
        MyLog.i("x".repeat(9500));
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MyLog.TAG)) {
            // Messages longer than 12 characters print as their length, so the 9500-character one
            // does not flood the output; item.type is the Android log priority.
            String msg = item.msg.length() > 12 ? item.msg.length() + " chars" : item.msg;
            System.out.println("  level " + item.type + ": " + msg);
        }
    }
}

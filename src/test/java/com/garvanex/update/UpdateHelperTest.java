/*
 * Exercises UpdateHelper against an app store installed with versionCode 109, whose catalog offers
 * this app at version 2 and com.shop at version 4. Each helper call binds to the store's update
 * service, so nothing reaches the store until idle() runs the main looper. The Recorder then shows
 * the states, the progress and how many connections had been released when each state arrived.
 * Lowering the store to versionCode 108 or below switches the helper to the pre-v2 calls.
 */
package com.garvanex.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.appstore.AppStoreStandIn;

@RunWith(RobolectricTestRunner.class)
public class UpdateHelperTest {
    Application app = RuntimeEnvironment.getApplication();
    String me = app.getPackageName();
    AppStoreStandIn store;

    /** Records states, progress, and the number of unbinds seen when each state arrived. */
    class Recorder implements UpdateListener {
        final List<Integer> states = new ArrayList<>();
        final List<Integer> progress = new ArrayList<>();
        final List<Integer> unbindsAtState = new ArrayList<>();

        public void onProgress(int percent) {
            progress.add(percent);
        }

        public void onStateChanged(int state) {
            states.add(state);
            // Taking the unbind count as each state arrives shows whether the connection was
            // released before or after that state.
            unbindsAtState.add(unbinds());
        }
    }

    int unbinds() {
        return shadowOf(app).getUnboundServiceConnections().size();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        store = AppStoreStandIn.install(109);
        store.catalog.put(me, new int[] {2, 8192});
        store.catalog.put("com.shop", new int[] {4, 4096});
    }

    @Test
    public void checkUpdateOnV2AndPreV2Stores() {
        Recorder recorder = new Recorder();
        UpdateHelper.checkUpdate(app, me, recorder);
        idle();
        store.setVersionCode(108);
        UpdateHelper.checkUpdate(app, "com.none", recorder);
        idle();
        // This app gets checking and then update available, since its installed version is below
        // 2; com.none is not in the catalog and gets 1 then 11 through the pre-v2 checkUpdate.
        assertEquals(List.of(1, 2, 1, 11), recorder.states);
        assertEquals(List.of("checkUpdate_v2(" + me + ", " + me + ")", "checkUpdate(com.none)"), store.calls);
        assertEquals(0, unbinds()); // checkUpdate keeps its binding
    }

    @Test
    public void downloadForms() {
        Recorder recorder = new Recorder();
        assertEquals(0, UpdateHelper.download(app, "K", "com.none", false, false, recorder));
        idle();
        // Binding runs only on idle(), so each call returns the value the store gave the previous
        // call: the store returned -1 for com.none, which it did not know.
        assertEquals(-1, UpdateHelper.download(app, "K", "com.shop", false, false, recorder)); // stored by the call before
        idle();
        // The 0 returned here is the one the store gave the com.shop call before.
        assertEquals(0, UpdateHelper.download(app, "K", "com.none", false, true, recorder)); // download_v2: ret untouched
        idle();
        UpdateHelper.download(app, "K", "com.shop", false, recorder);
        idle();
        store.setVersionCode(100);
        UpdateHelper.download(app, "K", "com.shop", true, true, recorder);
        idle();
        assertEquals(List.of("download_checkNetworkType(" + me + ", K, com.none, false, false)",
                "download_checkNetworkType(" + me + ", K, com.shop, false, false)",
                "download_v2(" + me + ", K, com.none, false)", "download_v2(" + me + ", K, com.shop, false)",
                "download(com.shop, true)"), store.calls);
        // States per call: 11; 4, 5; 11; 4, 5; then 4, 5, 6 for the pre-v2 download with
        // autoInstall.
        assertEquals(List.of(11, 4, 5, 11, 4, 5, 4, 5, 6), recorder.states);
        // com.shop's 4096 bytes make a single 4 KiB step, so each of its three downloads reports
        // 100 once, and the install adds a fourth 100.
        assertEquals(List.of(100, 100, 100, 100), recorder.progress);
    }

    @Test
    public void unbindRules() {
        Recorder manual = new Recorder();
        UpdateHelper.download(app, "K", "com.shop", false, false, manual);
        idle();
        assertEquals(List.of(0, 0), manual.unbindsAtState);
        assertEquals(1, unbinds()); // released at 5 without autoInstall
        Recorder auto = new Recorder();
        UpdateHelper.download(app, "K", me, true, auto);
        idle();
        assertEquals(List.of(4, 5, 6), auto.states);
        assertEquals(List.of(1, 1, 1), auto.unbindsAtState); // kept through 5 with autoInstall
        assertEquals(2, unbinds());
        UpdateHelper.install(app, "K", "com.shop", new Recorder());
        UpdateHelper.miniInstall(app, "/none", "K", "com.shop", new Recorder());
        idle();
        assertEquals(2, unbinds()); // installs never release theirs
    }

    @Test
    public void installAndTheMiniCalls() throws Exception {
        Recorder recorder = new Recorder();
        // Nothing has been downloaded for com.shop in this test yet, so install reports 12.
        UpdateHelper.install(app, "K", "com.shop", recorder);
        idle();
        File dir = Files.createTempDirectory("mini").toFile();
        File mini = new File(dir, "shop.mini");
        UpdateHelper.miniDownload(app, mini.getPath(), "K", "com.shop", false, recorder);
        idle();
        // The store wrote the package name and catalog version into the file, and miniInstall
        // reads that content back later.
        assertEquals("com.shop:4", Files.readString(mini.toPath()));
        UpdateHelper.miniDownload(app, dir.getPath(), "K", "com.shop", false, recorder);
        idle();
        // With null arguments the helper answers -1 at once and reports no state.
        assertEquals(-1, UpdateHelper.miniDownload(null, null, null, null, false, null));
        // The 0 comes back before idle() lets the store run; the install itself shows up
        // afterwards as versionCode 4 and state 6.
        assertEquals(0, UpdateHelper.miniInstall(app, mini.getPath(), "K", "com.shop", recorder));
        idle();
        assertEquals(4, app.getPackageManager().getPackageInfo("com.shop", 0).versionCode);
        UpdateHelper.miniInstall(app, dir.getPath(), "K", "com.shop", recorder);
        idle();
        assertEquals(-1, UpdateHelper.miniInstall(null, null, null, null, null));
        assertEquals(List.of(12, 4, 5, 13, 6, 13), recorder.states);
    }

    @Test
    public void nullArgumentsOrNoStoreReportNothing() {
        Recorder recorder = new Recorder();
        UpdateHelper.checkUpdate(null, me, recorder);
        UpdateHelper.checkUpdate(app, me, null);
        UpdateHelper.install(app, "K", me, null);
        UpdateHelper.download(null, "K", me, true, recorder);
        // A null context or a null listener stops each call before anything is bound.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        shadowOf(app).declareActionUnbindable(IUpdateCallbackImpl.UPDATE_ACTION);
        // With the update action unbindable, the bind fails and the listener hears nothing;
        // bindService reports this by returning false.
        UpdateHelper.checkUpdate(app, me, recorder);
        idle();
        assertTrue(recorder.states.isEmpty());
        assertFalse(new IUpdateCallbackImpl(app) {
            public void onProgress(String pkgName, int progress) {
            }

            public void onStateChanged(String pkgName, int state) {
            }
        }.bindService(update -> { }));
    }

    @Test
    public void v2UnlessAnOldStoreIsInstalled() {
        assertTrue(UpdateHelper.isV2(app));
        store.setVersionCode(108);
        assertFalse(UpdateHelper.isV2(app));
        shadowOf(app.getPackageManager()).removePackage(IUpdateCallbackImpl.APP_STORE_PACKAGE);
        // With no app store package installed at all, the helper assumes v2.
        assertTrue(UpdateHelper.isV2(app));
    }

    @Test
    public void myLogLevelsAndPiecesOf4000() {
        ShadowLog.clear();
        MyLog.v("v");
        MyLog.d(null);
        MyLog.w("w");
        MyLog.e("e");
        MyLog.i("x".repeat(8000));
        MyLog.i("y".repeat(4001));
        List<String> got = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MyLog.TAG)) {
            got.add(item.type + ":" + (item.msg.length() > 4 ? item.msg.charAt(0) + "" + item.msg.length() : item.msg));
        }
        // Priorities follow android.util.Log: 2 verbose, 3 debug, 4 info, 5 warn, 6 error. i
        // splits long text into pieces of at most 4000 characters, so 8000 characters give two
        // pieces and 4001 give 4000 and 1.
        assertEquals(List.of("2:v", "3:null", "5:w", "6:e", "4:x4000", "4:x4000", "4:y4000", "4:y"), got);
    }
}

/*
 * Stand-in for the terminal's app store (com.dorsaza.appstore, not available here): its update
 * service IAppUpdate, bound through Robolectric for UpdateHelper's intent behind a process boundary
 * (OtherProcessBinder). It knows a catalog of packages (latest versionCode, size); progress and
 * states come from the request (package, autoInstall, path) and that catalog. The state numbers are
 * this stand-in's, chosen to fit UpdateHelper's unbind rules.
 */
package standin.appstore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;

import com.garvanex.update.IAppUpdate;
import com.garvanex.update.IUpdateCallback;
import com.garvanex.update.IUpdateCallbackImpl;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.OtherProcessBinder;

public class AppStoreStandIn extends IAppUpdate.Stub {
    public static final int CHECKING = 1, UPDATE_AVAILABLE = 2, UP_TO_DATE = 3, DOWNLOADING = 4,
            DOWNLOADED = 5, INSTALLED = 6, INSTALL_FAILED = 7, DOWNLOAD_FAILED = 8, UNKNOWN_PACKAGE = 11,
            NOT_DOWNLOADED = 12, BAD_PATH = 13;

    /** package -> {latest versionCode, size in bytes}, as the example sets it. */
    public final Map<String, int[]> catalog = new HashMap<>();
    /** The service calls received, in order (name and arguments). */
    public final List<String> calls = new ArrayList<>();
    private final Map<String, Integer> downloaded = new HashMap<>();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Installs the app store with versionCode (108 or lower: pre-v2 calls) and binds its service. */
    public static AppStoreStandIn install(int versionCode) {
        AppStoreStandIn store = new AppStoreStandIn();
        store.installPackage(IUpdateCallbackImpl.APP_STORE_PACKAGE, versionCode);
        // Binding hands back this object's binder directly, with no service created and no onBind
        // called, whereas Android would create a real bound service and call its onBind.
        shadowOf(store.app).setComponentNameAndServiceForBindServiceForIntent(IUpdateCallbackImpl.serviceIntent(),
                new ComponentName(IUpdateCallbackImpl.APP_STORE_PACKAGE, "AppUpdateService"), new OtherProcessBinder(store));
        return store;
    }

    private void installPackage(String pkg, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    public void setVersionCode(int versionCode) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(IUpdateCallbackImpl.APP_STORE_PACKAGE)
                .versionCode = versionCode;
    }

    private int installedVersion(String pkg) {
        try {
            return app.getPackageManager().getPackageInfo(pkg, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private void check(String pkg, IUpdateCallback callback) throws RemoteException {
        callback.onStateChanged(pkg, CHECKING);
        int[] entry = catalog.get(pkg);
        callback.onStateChanged(pkg, entry == null ? UNKNOWN_PACKAGE
                : entry[0] > installedVersion(pkg) ? UPDATE_AVAILABLE : UP_TO_DATE);
    }

    /** Progress in 4 KiB steps of the package's size; to (a file) gets the package's bytes. */
    private int fetch(String pkg, boolean autoInstall, File to, IUpdateCallback callback) throws RemoteException {
        int[] entry = catalog.get(pkg);
        if (entry == null) {
            callback.onStateChanged(pkg, UNKNOWN_PACKAGE);
            return -1;
        }
        if (to != null && (to.isDirectory() || to.getParentFile() == null || !to.getParentFile().isDirectory())) {
            callback.onStateChanged(pkg, BAD_PATH);
            return -1;
        }
        callback.onStateChanged(pkg, DOWNLOADING);
        for (int done = 0; done < entry[1]; ) {
            done = Math.min(entry[1], done + 4096);
            callback.onProgress(pkg, (int) (done * 100L / entry[1]));
        }
        if (to != null) {
            try {
                Files.write(to.toPath(), (pkg + ":" + entry[0]).getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                callback.onStateChanged(pkg, DOWNLOAD_FAILED);
                return -1;
            }
        }
        downloaded.put(pkg, entry[0]);
        callback.onStateChanged(pkg, DOWNLOADED);
        return autoInstall ? installDownloaded(pkg, callback) : 0;
    }

    private int installDownloaded(String pkg, IUpdateCallback callback) throws RemoteException {
        Integer version = downloaded.remove(pkg);
        if (version == null) {
            callback.onStateChanged(pkg, NOT_DOWNLOADED);
            return -1;
        }
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(pkg);
        if (info != null) {
            info.versionCode = version;
        } else {
            installPackage(pkg, version);
        }
        callback.onProgress(pkg, 100);
        callback.onStateChanged(pkg, INSTALLED);
        return 0;
    }

    @Override
    public void checkUpdate(String packageName, IUpdateCallback callback) throws RemoteException {
        calls.add("checkUpdate(" + packageName + ")");
        check(packageName, callback);
    }

    @Override
    public void checkUpdate_v2(String callingPackage, String packageName, IUpdateCallback callback) throws RemoteException {
        calls.add("checkUpdate_v2(" + callingPackage + ", " + packageName + ")");
        check(packageName, callback);
    }

    @Override
    public void download(String packageName, boolean autoInstall, IUpdateCallback callback) throws RemoteException {
        calls.add("download(" + packageName + ", " + autoInstall + ")");
        fetch(packageName, autoInstall, null, callback);
    }

    @Override
    public void download_v2(String callingPackage, String appKey, String packageName, boolean autoInstall,
            IUpdateCallback callback) throws RemoteException {
        calls.add("download_v2(" + callingPackage + ", " + appKey + ", " + packageName + ", " + autoInstall + ")");
        fetch(packageName, autoInstall, null, callback);
    }

    @Override
    public int download_checkNetworkType(String callingPackage, String appKey, String packageName, boolean autoInstall,
            boolean checkNetworkType, IUpdateCallback callback) throws RemoteException {
        calls.add("download_checkNetworkType(" + callingPackage + ", " + appKey + ", " + packageName + ", "
                + autoInstall + ", " + checkNetworkType + ")");
        return fetch(packageName, autoInstall, null, callback);
    }

    @Override
    public void install(String packageName, IUpdateCallback callback) throws RemoteException {
        calls.add("install(" + packageName + ")");
        installDownloaded(packageName, callback);
    }

    @Override
    public void install_v2(String callingPackage, String appKey, String packageName, IUpdateCallback callback)
            throws RemoteException {
        calls.add("install_v2(" + callingPackage + ", " + appKey + ", " + packageName + ")");
        installDownloaded(packageName, callback);
    }

    @Override
    public int download_mini(String callingPackage, String path, String appKey, String packageName, boolean autoInstall,
            IUpdateCallback callback) throws RemoteException {
        calls.add("download_mini(" + callingPackage + ", " + path + ", " + appKey + ", " + packageName + ", "
                + autoInstall + ")");
        return fetch(packageName, autoInstall, path == null ? new File("") : new File(path), callback);
    }

    /** Installs the mini package found at path (as download_mini wrote it). */
    @Override
    public int install_mini(String callingPackage, String path, String appKey, String packageName,
            IUpdateCallback callback) throws RemoteException {
        calls.add("install_mini(" + callingPackage + ", " + path + ", " + appKey + ", " + packageName + ")");
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            callback.onStateChanged(packageName, BAD_PATH);
            return -1;
        }
        try {
            String[] content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).split(":");
            if (!content[0].equals(packageName)) {
                callback.onStateChanged(packageName, INSTALL_FAILED);
                return -1;
            }
            downloaded.put(packageName, Integer.parseInt(content[1]));
        } catch (IOException | RuntimeException e) {
            callback.onStateChanged(packageName, INSTALL_FAILED);
            return -1;
        }
        return installDownloaded(packageName, callback);
    }
}

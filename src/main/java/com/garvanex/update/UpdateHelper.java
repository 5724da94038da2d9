/*
 * Drives an update service for the calling app. Each public method builds an IUpdateCallbackImpl
 * that forwards progress and state changes to the caller's UpdateListener, binds it, and then
 * issues one check, download or install call once the binding hands over the remote IAppUpdate.
 * isV2 chooses between the newer calls, which also pass the calling app's own package name, and
 * the older calls. The download paths release the binding themselves when a finishing state
 * arrives or the remote call throws. The int-returning calls pass their results through static
 * fields that all callers share.
 */
package com.garvanex.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.RemoteException;
import android.util.Log;

public class UpdateHelper {
    /**
     * Shared by every call to the six-argument download. Only the download_checkNetworkType branch
     * writes it, so the other branches leave the previous value in place.
     */
    static int ret = 0;
    /**
     * Last result of download_mini, kept across calls and returned by miniDownload.
     */
    static int retMiniDown = 0;
    /**
     * Last result of install_mini, returned by miniInstall.
     */
    static int retMiniInstall = 0;

    /**
     * Only an installed com.dorsaza.appstore with versionCode 108 or lower selects the older calls.
     * When the package is missing, getPackageInfo throws and the v2 path is kept.
     */
    static boolean isV2(Context context) {
        boolean v2 = true;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("com.dorsaza.appstore", 0);
            if (info != null) {
                if (info.versionCode <= 108) {
                    v2 = false;
                }
            }
        } catch (Exception e) {
            //no appstore is installed
        }
        return v2;
    }

    public static void checkUpdate(final Context context, final String packageName, final UpdateListener listener) {
        // A null context or listener ends the call quietly: nothing is bound and the listener
        // never hears anything.
        if (context == null) {
            return;
        }
        if (listener == null) {
            return;
        }

        // Progress and state are forwarded unchanged, and the package name the service reports is
        // dropped.
        final IUpdateCallbackImpl impl = new IUpdateCallbackImpl(context) {
            @Override
            public void onProgress(String pkgName, int progress) throws RemoteException {
                listener.onProgress(progress);
            }

            @Override
            public void onStateChanged(String pkgName, int state) throws RemoteException {
                listener.onStateChanged(state);
            }
        };
        // The remote call waits for onBinded, which supplies the bound IAppUpdate.
        impl.bindService(new IUpdateCallbackImpl.IUpdateCallbackImplListener() {
            @Override
            public void onBinded(IAppUpdate update) {
                try {
                    // isV2 is asked again on every binding, so a store update between two calls
                    // changes which call style is used.
                    if (isV2(context)) {
                        update.checkUpdate_v2(context.getPackageName(), packageName, impl);
                    } else {
                        update.checkUpdate(packageName, impl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed call is only logged. The listener gets no state and the binding is
                    // not released here.
                    Log.e("UpdateHelper", "call checkUpdate exception:" + e.toString());
                }
            }
        });
    }

    /**
     * Returns ret as it stands when this method returns. ret is only written inside onBinded, so
     * the caller gets this call's result only if binding finished before the return. Otherwise the
     * caller gets the value left by an earlier call, which starts at 0.
     */
    public static int download(final Context context, final String appKey, final String packageName, final boolean autoInstall, final boolean checkNetworkType, final UpdateListener listener) {
        if (context == null) {
            return ret;
        }
        if (listener == null) {
            return ret;
        }
        final IUpdateCallbackImpl impl = new IUpdateCallbackImpl(context) {
            @Override
            public void onProgress(String pkgName, int progress) throws RemoteException {
                listener.onProgress(progress);
            }

            @Override
            public void onStateChanged(String pkgName, int state) throws RemoteException {
                listener.onStateChanged(state);
                // With autoInstall, only states 6, 7, 8, 11, 12 and 13 release the binding.
                // Without autoInstall, any state of 5 or more releases it. For example, state 5 or
                // state 9 releases the binding only when autoInstall is false.
                if (autoInstall) {//need install
                    switch (state) {
                        case 6:
                        case 7:
                        case 8:
                        case 11:
                        case 12:
                        case 13:
                            unbindService();
                            break;
                    }
                } else {
                    if (state >= 5) {
                        unbindService();
                    }
                }
            }
        };
        impl.bindService(new IUpdateCallbackImpl.IUpdateCallbackImplListener() {
            @Override
            public void onBinded(IAppUpdate update) {
                try {
                    if (isV2(context)) {
                        // A false checkNetworkType goes to download_checkNetworkType, which
                        // receives that false and sets ret. A true value goes to download_v2,
                        // whose result is not kept, so ret keeps its earlier value.
                        if (!checkNetworkType) {
                            ret = update.download_checkNetworkType(context.getPackageName(), appKey, packageName, autoInstall, checkNetworkType, impl);

                        }else {
                            update.download_v2(context.getPackageName(), appKey, packageName, autoInstall, impl);
                        }
                    } else {
                        // The older call takes neither appKey nor checkNetworkType.
                        update.download(packageName, autoInstall, impl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("UpdateHelper", "call download exception:" + e.toString());
                    impl.unbindService(); // no state arrives to release it
                }
            }
        });
        return ret;
    }

    /**
     * Same flow as the six-argument download, but without the network-type option or a result: on
     * v2 hosts it always calls download_v2.
     */
    public static void download(final Context context, final String appKey, final String packageName, final boolean autoInstall, final UpdateListener listener) {
        if (context == null) {
            return;
        }
        if (listener == null) {
            return;
        }
        final IUpdateCallbackImpl impl = new IUpdateCallbackImpl(context) {
            @Override
            public void onProgress(String pkgName, int progress) throws RemoteException {
                listener.onProgress(progress);
            }

            @Override
            public void onStateChanged(String pkgName, int state) throws RemoteException {
                listener.onStateChanged(state);
                // Same release rule as the other download: the listener sees every state first,
                // and then the binding is dropped on a finishing state.
                if (autoInstall) {//need install
                    switch (state) {
                        case 6:
                        case 7:
                        case 8:
                        case 11:
                        case 12:
                        case 13:
                            unbindService();
                            break;
                        default:
                            break;
                    }
                } else {
                    if (state >= 5) {
                        unbindService();
                    }
                }
            }
        };
        impl.bindService(new IUpdateCallbackImpl.IUpdateCallbackImplListener() {
            @Override
            public void onBinded(IAppUpdate update) {
                try {
                    if (isV2(context)) {
                        update.download_v2(context.getPackageName(), appKey, packageName, autoInstall, impl);
                    } else {
                        update.download(packageName, autoInstall, impl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("UpdateHelper", "call download exception:" + e.toString());
                    impl.unbindService(); // no state arrives to release it
                }
            }
        });
    }


    /**
     * Unlike the download methods, nothing here calls unbindService, either on a state change or
     * when the remote call throws.
     */
    public static void install(final Context context, final String appKey, final String packageName, final UpdateListener listener) {
        if (context == null) {
            return;
        }
        if (listener == null) {
            return;
        }
        final IUpdateCallbackImpl impl = new IUpdateCallbackImpl(context) {
            @Override
            public void onProgress(String pkgName, int progress) throws RemoteException {
                listener.onProgress(progress);
            }

            @Override
            public void onStateChanged(String pkgName, int state) throws RemoteException {
                // The state is forwarded without any unbinding, unlike the download callbacks.
                listener.onStateChanged(state);
            }
        };
        impl.bindService(new IUpdateCallbackImpl.IUpdateCallbackImplListener() {
            @Override
            public void onBinded(IAppUpdate update) {
                try {
                    if (isV2(context)) {
                        update.install_v2(context.getPackageName(), appKey, packageName, impl);
                    } else {
                        update.install(packageName, impl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // As in checkUpdate, a failure is only logged.
                    Log.e("UpdateHelper", "call install exception:" + e.toString());
                }
            }
        });
    }

    /**
     * Always calls download_mini, with no isV2 check, and passes path through. The result lands in
     * retMiniDown, and the returned value follows the same timing as ret in the six-argument
     * download.
     */
    public static int miniDownload(final Context context, final String path, final String appKey, final String packageName, final boolean autoInstall, final UpdateListener listener) {
        if (context == null) {
            return retMiniDown;
        }
        if (listener == null) {
            return retMiniDown;
        }
        final IUpdateCallbackImpl impl = new IUpdateCallbackImpl(context) {
            @Override
            public void onProgress(String pkgName, int progress) throws RemoteException {
                listener.onProgress(progress);
            }

            @Override
            public void onStateChanged(String pkgName, int state) throws RemoteException {
                listener.onStateChanged(state);
                if (autoInstall) {//need install
                    switch (state) {
                        case 6:
                        case 7:
                        case 8:
                        case 11:
                        case 12:
                        case 13:
                            unbindService();
                            break;
                    }
                } else {
                    if (state >= 5) {
                        unbindService();
                    }
                }
            }
        };
        impl.bindService(new IUpdateCallbackImpl.IUpdateCallbackImplListener() {
            @Override
            public void onBinded(IAppUpdate update) {
                try {
                    // path is handed to the service as given, with no check made here.
                    retMiniDown = update.download_mini(context.getPackageName(), path, appKey, packageName, autoInstall, impl);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("UpdateHelper", "call download exception:" + e.toString());
                    impl.unbindService(); // no state arrives to release it
                }
            }

        });
        return retMiniDown;
    }

    /**
     * Install counterpart of miniDownload. The result goes to retMiniInstall with the same timing,
     * and the binding is never released here.
     */
    public static int miniInstall(final Context context, final String path, final String appKey, final String packageName, final UpdateListener listener) {
        if (context == null) {
            return retMiniInstall;
        }
        if (listener == null) {
            return retMiniInstall;
        }
        final IUpdateCallbackImpl impl = new IUpdateCallbackImpl(context) {
            @Override
            public void onProgress(String pkgName, int progress) throws RemoteException {
                listener.onProgress(progress);
            }

            @Override
            public void onStateChanged(String pkgName, int state) throws RemoteException {
                listener.onStateChanged(state);
            }
        };
        impl.bindService(new IUpdateCallbackImpl.IUpdateCallbackImplListener() {
            @Override
            public void onBinded(IAppUpdate update) {
                try {
                    retMiniInstall = update.install_mini(context.getPackageName(), path, appKey, packageName, impl);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("UpdateHelper", "call install exception:" + e.toString());
                }
            }

        });
        return retMiniInstall;
    }

}

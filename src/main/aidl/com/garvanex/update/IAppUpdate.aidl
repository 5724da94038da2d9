package com.garvanex.update;

import com.garvanex.update.IUpdateCallback;

/**
 * The app store's update service. The _v2 calls (app store versionCode above 108) also name the
 * calling package and its appKey; the _mini calls take the package file's path.
 */
interface IAppUpdate {
    void checkUpdate(String packageName, IUpdateCallback callback);
    void checkUpdate_v2(String callingPackage, String packageName, IUpdateCallback callback);
    void download(String packageName, boolean autoInstall, IUpdateCallback callback);
    void download_v2(String callingPackage, String appKey, String packageName, boolean autoInstall, IUpdateCallback callback);
    int download_checkNetworkType(String callingPackage, String appKey, String packageName, boolean autoInstall, boolean checkNetworkType, IUpdateCallback callback);
    void install(String packageName, IUpdateCallback callback);
    void install_v2(String callingPackage, String appKey, String packageName, IUpdateCallback callback);
    int download_mini(String callingPackage, String path, String appKey, String packageName, boolean autoInstall, IUpdateCallback callback);
    int install_mini(String callingPackage, String path, String appKey, String packageName, IUpdateCallback callback);
}

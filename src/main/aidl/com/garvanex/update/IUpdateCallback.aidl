package com.garvanex.update;

/**
 * The app store's reports for one request: download or install progress (0-100) and state changes.
 */
interface IUpdateCallback {
    void onProgress(String pkgName, int progress);
    void onStateChanged(String pkgName, int state);
}

/*
 * Plain callback, no Binder, that UpdateHelper's caller implements to hear progress and states.
 */
package com.garvanex.update;

/**
 * UpdateHelper's caller: the app store's progress (0-100) and states for the requested package.
 */
public interface UpdateListener {
    void onProgress(int progress);

    void onStateChanged(int state);
}

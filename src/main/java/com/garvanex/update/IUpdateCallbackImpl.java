/*
 * Abstract update callback Stub that also owns one binding to the app store's update service:
 * bindService stores the listener and binds, the connection hands the converted interface on, and
 * unbindService releases it, with the synchronized bound flag linking the two calls.
 */
package com.garvanex.update;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * The callback of one UpdateHelper request; it also binds the app store's update service for that
 * request and hands the interface to its listener. unbindService releases the binding once.
 */
public abstract class IUpdateCallbackImpl extends IUpdateCallback.Stub {
    public static final String APP_STORE_PACKAGE = "com.dorsaza.appstore";
    public static final String UPDATE_ACTION = "com.dorsaza.appstore.IAppUpdate";

    public interface IUpdateCallbackImplListener {
        void onBinded(IAppUpdate update);
    }

    private final Context context;
    private IUpdateCallbackImplListener listener;
    private boolean bound;

    /**
     * The listener is read when the connection arrives, so the one set by the latest bindService
     * is told; a null interface or listener is dropped silently.
     */
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MyLog.d("app store update service connected: " + name);
            IAppUpdate update = IAppUpdate.Stub.asInterface(service);
            if (update != null && listener != null) {
                listener.onBinded(update);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only logs: bound stays true, so unbindService still unbinds after a disconnect.
            MyLog.d("app store update service disconnected: " + name);
        }
    };

    public IUpdateCallbackImpl(Context context) {
        // The application context keeps the binding from being tied to a short-lived Activity; the
        // given context is used when there is none.
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    /**
     * The package makes the intent explicit, which bindService requires on current Android.
     */
    public static Intent serviceIntent() {
        return new Intent(UPDATE_ACTION).setPackage(APP_STORE_PACKAGE);
    }

    /** Returns false, and nothing is reported, when the app store's service cannot be bound. */
    public synchronized boolean bindService(IUpdateCallbackImplListener listener) {
        this.listener = listener;
        try {
            bound = context.bindService(serviceIntent(), connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            bound = false;
        }
        if (!bound) {
            MyLog.e("bind app store update service failed");
        }
        return bound;
    }

    public synchronized void unbindService() {
        // The flag stops a second unbind, or one never bound, which Android rejects with
        // IllegalArgumentException.
        if (bound) {
            bound = false;
            context.unbindService(connection);
        }
    }
}

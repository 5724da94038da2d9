/*
 * Logs in to the device service: execute binds the service with the application context and moves
 * the status to LOGINING, and the connection callbacks publish or clear the engine in
 * DeviceEngineHolder and set LOGINED or LOGOUT. The status thus follows the binding's callbacks,
 * not execute's return; execute only tells whether the bind was accepted.
 */
package com.dorsaza.upos.sdk.action.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.uapi.engine.DeviceServiceEngine;

/**
 * The SDK's login: binds the POS device service. The status is LOGINED once its engine is
 * connected, and LOGOUT again when the service goes away. mRet is whether the bind was accepted.
 */
public class MainAction extends Action {
    private static final String TAG = "MainAction";
    public static final String SERVICE_ACTION = "com.dorsaza.upos.uapi.DeviceService";
    public static final String SERVICE_PACKAGE = "com.dorsaza.upos.uapi";

    private final Context context;
    /**
     * volatile so readers on any thread see the last status set by execute or the callbacks.
     */
    private volatile MainActionStatus status = MainActionStatus.LOGOUT;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The engine is published before the status turns LOGINED, so a caller that sees
            // LOGINED finds the engine set.
            DeviceEngineHolder.getInstance().deviceServiceEngine = DeviceServiceEngine.Stub.asInterface(service);
            status = service == null ? MainActionStatus.LOGOUT : MainActionStatus.LOGINED;
            Log.d(TAG, "device service connected, status " + status);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            DeviceEngineHolder.getInstance().deviceServiceEngine = null;
            status = MainActionStatus.LOGOUT;
        }
    };

    public MainAction(Context context) {
        // The application context keeps the binding alive beyond any activity that was passed in.
        this.context = context.getApplicationContext();
    }

    public MainActionStatus getStatus() {
        return status;
    }

    public static Intent serviceIntent() {
        Intent intent = new Intent(SERVICE_ACTION);
        intent.setPackage(SERVICE_PACKAGE);
        return intent;
    }

    @Override
    public void execute(String arg) {
        // The holder keeps the latest MainAction even when the bind fails.
        DeviceEngineHolder.mainAction = this;
        status = MainActionStatus.LOGINING;
        boolean bound = context.bindService(serviceIntent(), connection, Context.BIND_AUTO_CREATE);
        // A refused bind gets no callbacks, so the status is reset here; otherwise it stays
        // LOGINING until onServiceConnected.
        if (!bound) {
            status = MainActionStatus.LOGOUT;
        }
        // Stored as a Boolean: true only means the bind was accepted, not that the engine is
        // connected yet.
        mRet = bound;
    }
}

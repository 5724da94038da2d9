/*
 * Starts a magnetic stripe search with the listener and timeout taken from a bundle, and results
 * go straight to that listener. With no connected engine it does nothing, and mRet is never set,
 * so getRet does not tell whether the search started.
 */
package com.dorsaza.upos.sdk.action.cardslot.sub;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.DeviceEngineHolder;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.device.reader.mag.OnSearchMagCardListener;
import com.dorsaza.upos.uapi.engine.DeviceServiceEngine;

/**
 * Starts a search on the magnetic stripe reader with the settings of a bundle: "timeout" (int)
 * and "listener" (the OnSearchMagCardListener's binder).
 */
public class ReadSwipeBundleAction extends Action {
    private static final String TAG = "ReadSwipeBundleAction";
    private Bundle bundle;

    public ReadSwipeBundleAction(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public void execute(String arg) throws CallServiceException {
        try {
            DeviceServiceEngine dse = DeviceEngineHolder.getInstance().getDeviceServiceEngine();
            if (dse != null) {
                dse.getMagCardReader().searchCard(OnSearchMagCardListener.Stub.asInterface(bundle.getBinder("listener")),
                        bundle.getInt("timeout"), null);
            }
        } catch (RemoteException e) {
            Log.d(TAG, "searchcard with remote exception", e);
            // Remote failures are logged, then rethrown as CallServiceException.
            throw new CallServiceException();
        }
    }
}

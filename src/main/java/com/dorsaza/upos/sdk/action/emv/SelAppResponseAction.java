/*
 * Replies to the EMV handler's application selection by passing the stored index to respondSelApp.
 */
package com.dorsaza.upos.sdk.action.emv;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.DeviceEngineHolder;
import com.dorsaza.upos.sdk.exception.CallServiceException;

public class SelAppResponseAction extends Action {
    private static final String TAG = "SelAppResponseAction";
    /**
     * Forwarded as is; no range check happens here, so any bounds rule is left to the service.
     */
    private int index;

    public SelAppResponseAction(int index) {
        this.index = index;
    }

    @Override
    public void execute(String arg) throws CallServiceException {
        try {
            // mRet is not set by this reply.
            DeviceEngineHolder.getInstance().getDeviceServiceEngine().getEmvHandler().respondSelApp(index);
        } catch (RemoteException e) {
            Log.e(TAG, "emv handler call failed", e);
            throw new CallServiceException();
        }
    }
}

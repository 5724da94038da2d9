/*
 * Asks the EMV handler to clear its log and keeps the handler's return value in the inherited mRet
 * for the caller.
 */
package com.dorsaza.upos.sdk.action.emv;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.DeviceEngineHolder;
import com.dorsaza.upos.sdk.exception.CallServiceException;

public class ClearLogAction extends Action {
    private static final String TAG = "ClearLogAction";

    @Override
    public void execute(String arg) throws CallServiceException {
        try {
            mRet = DeviceEngineHolder.getInstance().getDeviceServiceEngine().getEmvHandler().clearLog();
        } catch (RemoteException e) {
            // On a binder failure mRet is not written; the error is logged under TAG and
            // CallServiceException is thrown instead.
            Log.e(TAG, "emv handler call failed", e);
            throw new CallServiceException();
        }
    }
}

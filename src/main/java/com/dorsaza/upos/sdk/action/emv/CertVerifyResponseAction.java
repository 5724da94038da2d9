/*
 * Answers the EMV handler's certificate verification step with one boolean, passed straight to
 * respondCertVerify.
 */
package com.dorsaza.upos.sdk.action.emv;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.DeviceEngineHolder;
import com.dorsaza.upos.sdk.exception.CallServiceException;

public class CertVerifyResponseAction extends Action {
    private static final String TAG = "CertVerifyResponseAction";
    /**
     * Fixed at construction; execute sends it unchanged and writes no result to mRet.
     */
    private boolean isSetCertVerify;

    public CertVerifyResponseAction(boolean isSetCertVerify) {
        this.isSetCertVerify = isSetCertVerify;
    }

    @Override
    public void execute(String arg) throws CallServiceException {
        try {
            // Binder failures reach the caller as CallServiceException after being logged under
            // TAG.
            DeviceEngineHolder.getInstance().getDeviceServiceEngine().getEmvHandler().respondCertVerify(isSetCertVerify);
        } catch (RemoteException e) {
            Log.e(TAG, "emv handler call failed", e);
            throw new CallServiceException();
        }
    }
}

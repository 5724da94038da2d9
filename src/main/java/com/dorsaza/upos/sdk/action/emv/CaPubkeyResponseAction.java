/*
 * Replies to the EMV handler with a single CA public key: the held EmvCapkEntity becomes
 * CapkJsonConverter JSON text, which is passed to respondCaPubkey.
 */
package com.dorsaza.upos.sdk.action.emv;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.DeviceEngineHolder;
import com.dorsaza.upos.sdk.emv.EmvCapkEntity;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.plugin.emv.ums.CapkJsonConverter;

public class CaPubkeyResponseAction extends Action {
    private static final String TAG = "CaPubkeyResponseAction";
    private EmvCapkEntity capk;

    public CaPubkeyResponseAction(EmvCapkEntity capk) {
        this.capk = capk;
    }

    @Override
    public void execute(String arg) throws CallServiceException {
        try {
            // This action stores nothing in mRet; a RemoteException from the call is logged under
            // TAG and rethrown as CallServiceException.
            DeviceEngineHolder.getInstance().getDeviceServiceEngine().getEmvHandler().respondCaPubkey(CapkJsonConverter.toJson(capk).toString());
        } catch (RemoteException e) {
            Log.e(TAG, "emv handler call failed", e);
            throw new CallServiceException();
        }
    }
}

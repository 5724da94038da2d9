/*
 * Returns the host's online result to the EMV handler: the bit field plus the reject code, auth
 * code and received field 55 from the result entity all go to respondOnlineProc in one call.
 */
package com.dorsaza.upos.sdk.action.emv;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.DeviceEngineHolder;
import com.dorsaza.upos.sdk.emv.EmvOnlineResultEntity;
import com.dorsaza.upos.sdk.exception.CallServiceException;

public class OnlineProcResponseAction extends Action {
    private static final String TAG = "OnlineProcResponseAction";
    /**
     * Passed through unchanged; this class neither reads nor checks its bits.
     */
    private int bitField;
    private EmvOnlineResultEntity result;

    public OnlineProcResponseAction(int bitField, EmvOnlineResultEntity result) {
        this.bitField = bitField;
        this.result = result;
    }

    @Override
    public void execute(String arg) throws CallServiceException {
        try {
            // No result is kept in mRet for this reply.
            DeviceEngineHolder.getInstance().getDeviceServiceEngine().getEmvHandler().respondOnlineProc(bitField, result.getRejCode(), result.getAuthCode(),
                    result.getRecvField55());
        } catch (RemoteException e) {
            Log.e(TAG, "emv handler call failed", e);
            throw new CallServiceException();
        }
    }
}

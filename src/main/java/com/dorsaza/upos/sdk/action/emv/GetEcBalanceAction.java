/*
 * Attaches the manager reset to the caller's EcBalanceCallback, then asks the EMV handler to read
 * the balance over the given channel. execute stores nothing in mRet; the callback passed to
 * readEcBalance is the only path back to the caller.
 */
package com.dorsaza.upos.sdk.action.emv;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.DeviceEngineHolder;
import com.dorsaza.upos.sdk.emv.EcBalanceCallback;
import com.dorsaza.upos.sdk.emv.EmvChannelTypeEnum;
import com.dorsaza.upos.sdk.emv.EmvManager;
import com.dorsaza.upos.sdk.emv.EmvStatus;
import com.dorsaza.upos.sdk.exception.CallServiceException;

/**
 * Starts the kernel's EC balance reading; its end sets the manager's status back to END.
 */
public class GetEcBalanceAction extends Action {
    private static final String TAG = "GetEcBalanceAction";
    private EcBalanceCallback callback;
    /**
     * Sent as its ordinal, so the declaration order of EmvChannelTypeEnum must match what the
     * handler expects.
     */
    private EmvChannelTypeEnum channelType;
    private EmvManager manager;

    public GetEcBalanceAction(EcBalanceCallback callback, EmvChannelTypeEnum channelType, EmvManager manager) {
        this.callback = callback;
        this.channelType = channelType;
        this.manager = manager;
    }

    @Override
    public void execute(String arg) throws CallServiceException {
        try {
            // Set before readEcBalance so the end hook already exists when the service begins
            // calling back.
            callback.setOnEnd(() -> manager.mStatus = EmvStatus.END);
            DeviceEngineHolder.getInstance().getDeviceServiceEngine().getEmvHandler().readEcBalance(channelType.ordinal(), callback);
        } catch (RemoteException e) {
            Log.e(TAG, "emv handler call failed", e);
            throw new CallServiceException();
        }
    }
}

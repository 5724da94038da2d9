/*
 * Copies the transaction's channel, process type, amount and optional pinpad type into a Bundle,
 * attaches the manager reset to the caller's callback, then hands both to startProcess on the EMV
 * handler.
 */
package com.dorsaza.upos.sdk.action.emv;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.DeviceEngineHolder;
import com.dorsaza.upos.sdk.emv.EmvManager;
import com.dorsaza.upos.sdk.emv.EmvProcCallback;
import com.dorsaza.upos.sdk.emv.EmvStatus;
import com.dorsaza.upos.sdk.emv.EmvTransDataEntity;
import com.dorsaza.upos.sdk.exception.CallServiceException;

/**
 * Starts the kernel's process; its finish sets the manager's status back to END.
 */
public class EmvProcessAction extends Action {
    private static final String TAG = "EmvProcessAction";
    private EmvTransDataEntity transData;
    private EmvProcCallback callback;
    private EmvManager manager;

    public EmvProcessAction(EmvTransDataEntity transData, EmvProcCallback callback, EmvManager manager) {
        this.transData = transData;
        this.callback = callback;
        this.manager = manager;
    }

    @Override
    public void execute(String arg) throws CallServiceException {
        try {
            Bundle data = new Bundle();
            // Enums travel as ordinals, so reordering the constants of the channel or process type
            // enums changes the integers the service receives.
            data.putInt("channel", transData.getChannelType().ordinal());
            data.putInt("procType", transData.getProcType().ordinal());
            data.putLong("amount", transData.getAmount());
            // pinpadType is optional: when the getter returns null the key is left out of the
            // Bundle entirely rather than being sent as 0.
            if (transData.getPinpadType() != null) {
                data.putInt("pinpadType", transData.getPinpadType());
            }
            // Registered before startProcess so the hook is already in place when the service
            // starts calling back; the lambda writes manager.mStatus directly.
            callback.setOnEnd(() -> manager.mStatus = EmvStatus.END);
            DeviceEngineHolder.getInstance().getDeviceServiceEngine().getEmvHandler().startProcess(data, callback);
        } catch (RemoteException e) {
            Log.e(TAG, "emv handler call failed", e);
            throw new CallServiceException();
        }
    }
}

/*
 * Reads the card's log over the chosen channel: execute first attaches the manager reset to the
 * caller's EmvCardLogCallback, then passes the channel ordinal and that callback to readCardLog.
 * Nothing is put in mRet, so log data can reach the caller only through the callback.
 */
package com.dorsaza.upos.sdk.action.emv;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.DeviceEngineHolder;
import com.dorsaza.upos.sdk.emv.EmvCardLogCallback;
import com.dorsaza.upos.sdk.emv.EmvChannelTypeEnum;
import com.dorsaza.upos.sdk.emv.EmvManager;
import com.dorsaza.upos.sdk.emv.EmvStatus;
import com.dorsaza.upos.sdk.exception.CallServiceException;

/**
 * Starts the kernel's card log reading; its end sets the manager's status back to END.
 */
public class GetEmvCardLogAction extends Action {
    private static final String TAG = "GetEmvCardLogAction";
    /**
     * Converted with ordinal(), so inserting or reordering constants in EmvChannelTypeEnum changes
     * the channel number sent.
     */
    private EmvChannelTypeEnum channelType;
    private EmvCardLogCallback callback;
    private EmvManager manager;

    public GetEmvCardLogAction(EmvChannelTypeEnum channelType, EmvCardLogCallback callback, EmvManager manager) {
        this.channelType = channelType;
        this.callback = callback;
        this.manager = manager;
    }

    @Override
    public void execute(String arg) throws CallServiceException {
        try {
            // Ordered before readCardLog so that an end reported early by the service still finds
            // the hook and updates the manager.
            callback.setOnEnd(() -> manager.mStatus = EmvStatus.END);
            DeviceEngineHolder.getInstance().getDeviceServiceEngine().getEmvHandler().readCardLog(channelType.ordinal(), callback);
        } catch (RemoteException e) {
            Log.e(TAG, "emv handler call failed", e);
            throw new CallServiceException();
        }
    }
}

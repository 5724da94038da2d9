/*
 * Runs one card search on a chosen ICC or RF reader: execute takes the engine from
 * DeviceEngineHolder, picks the reader for the slot and starts the search with the listener,
 * timeout and card types found in the bundle. Results go straight to the bundle's listener; this
 * action keeps only whether the search started.
 */
package com.dorsaza.upos.sdk.action.cardslot.sub;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.DeviceEngineHolder;
import com.dorsaza.upos.sdk.cardslot.CardSlotTypeEnum;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.device.reader.icc.IccCardReader;
import com.dorsaza.upos.uapi.device.reader.icc.OnSearchIccCardListener;
import com.dorsaza.upos.uapi.engine.DeviceServiceEngine;

/**
 * Starts a search on one ICC or RF reader with the settings of a bundle: "timeout" (int),
 * "cardTypes" (String[]) and "listener" (the OnSearchIccCardListener's binder). mRet is true when
 * the search started, false when there is no engine or no such reader.
 */
public class ReadIccRfCardAction extends Action {
    private static final String TAG = "ReadIccRfCardAction";
    private CardSlotTypeEnum slotType;
    private Bundle bundle;

    public ReadIccRfCardAction(CardSlotTypeEnum slotType, Bundle bundle) {
        this.slotType = slotType;
        this.bundle = bundle;
    }

    @Override
    public void execute(String arg) throws CallServiceException {
        // Set first, so an early return with no engine or no reader leaves false rather than an
        // older result.
        mRet = false;
        try {
            DeviceServiceEngine dse = DeviceEngineHolder.getInstance().getDeviceServiceEngine();
            if (dse == null) {
                return;
            }
            // Slot numbers match ReadIccCardAction: ICC1-ICC3 are readers 1-3 and RF is reader 7.
            IccCardReader reader = dse.getIccCardReader(slotType == CardSlotTypeEnum.RF ? 7 : slotType.ordinal() + 1);
            if (reader != null) {
                reader.searchCard(OnSearchIccCardListener.Stub.asInterface(bundle.getBinder("listener")),
                        bundle.getInt("timeout"), bundle.getStringArray("cardTypes"));
                mRet = true;
            }
        } catch (RemoteException e) {
            Log.d(TAG, "searchcard with remote exception", e);
            // The remote exception is logged, then a new CallServiceException is thrown without
            // it.
            throw new CallServiceException();
        }
    }
}

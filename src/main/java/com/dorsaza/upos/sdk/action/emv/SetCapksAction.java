/*
 * Turns each element of the raw capks list into CapkJsonConverter JSON text, in list order, and
 * hands the resulting strings to setCapks; the handler's result ends up in mRet.
 */
package com.dorsaza.upos.sdk.action.emv;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.DeviceEngineHolder;
import com.dorsaza.upos.sdk.emv.EmvCapkEntity;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.plugin.emv.ums.CapkJsonConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the CAPKs to the kernel as the converter's JSON.
 */
public class SetCapksAction extends Action {
    private static final String TAG = "SetCapksAction";
    /**
     * Elements are cast to EmvCapkEntity one by one; a wrong type raises an unchecked
     * ClassCastException that escapes execute instead of CallServiceException.
     */
    private List capks;

    public SetCapksAction(List capks) {
        this.capks = capks;
    }

    @Override
    public void execute(String arg) throws CallServiceException {
        try {
            List<String> jsons = new ArrayList<String>();
            // All conversion finishes before the binder call, so a failing element means setCapks
            // is never invoked.
            for (Object capk : capks) {
                jsons.add(CapkJsonConverter.toJson((EmvCapkEntity) capk).toString());
            }
            mRet = DeviceEngineHolder.getInstance().getDeviceServiceEngine().getEmvHandler().setCapks(jsons);
        } catch (RemoteException e) {
            Log.e(TAG, "emv handler call failed", e);
            throw new CallServiceException();
        }
    }
}

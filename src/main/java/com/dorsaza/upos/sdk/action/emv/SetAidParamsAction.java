/*
 * Converts every entry of the raw list to JSON text with AidParaJsonConverter, keeping list order,
 * then passes the strings to setAidParams and stores its result in mRet.
 */
package com.dorsaza.upos.sdk.action.emv;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.DeviceEngineHolder;
import com.dorsaza.upos.sdk.emv.EmvAidParaEntity;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.plugin.emv.ums.AidParaJsonConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the AID parameters to the kernel as the converter's JSON.
 */
public class SetAidParamsAction extends Action {
    private static final String TAG = "SetAidParamsAction";
    /**
     * Untyped; each element is cast to EmvAidParaEntity in execute, so an element of another type
     * throws ClassCastException, which the catch does not cover.
     */
    private List aidParas;

    public SetAidParamsAction(List aidParas) {
        this.aidParas = aidParas;
    }

    @Override
    public void execute(String arg) throws CallServiceException {
        try {
            List<String> jsons = new ArrayList<String>();
            // An empty list sends an empty list of strings to the handler.
            for (Object aidPara : aidParas) {
                jsons.add(AidParaJsonConverter.toJson((EmvAidParaEntity) aidPara).toString());
            }
            mRet = DeviceEngineHolder.getInstance().getDeviceServiceEngine().getEmvHandler().setAidParams(jsons);
        } catch (RemoteException e) {
            Log.e(TAG, "emv handler call failed", e);
            throw new CallServiceException();
        }
    }
}

/*
 * Reads the kernel's AID parameters: each JSON string returned by getAidParams is parsed into a
 * JSONObject and rebuilt by AidParaJsonConverter, keeping the service's order.
 */
package com.dorsaza.upos.sdk.action.emv;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.DeviceEngineHolder;
import com.dorsaza.upos.sdk.emv.EmvAidParaEntity;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.plugin.emv.ums.AidParaJsonConverter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The kernel's AID parameters as a List of EmvAidParaEntity.
 */
public class GetAidParamsAction extends Action {
    private static final String TAG = "GetAidParamsAction";

    @Override
    public void execute(String arg) throws CallServiceException {
        try {
            List<EmvAidParaEntity> aidParas = new ArrayList<EmvAidParaEntity>();
            // An empty array from the service yields an empty list, not null.
            for (String json : DeviceEngineHolder.getInstance().getDeviceServiceEngine().getEmvHandler().getAidParams()) {
                aidParas.add(AidParaJsonConverter.fromJson(new JSONObject(json)));
            }
            // Assigned only after every entry has parsed, so one malformed string fails the whole
            // call with CallServiceException and mRet keeps its previous value.
            mRet = aidParas;
        } catch (RemoteException | JSONException e) {
            Log.e(TAG, "emv handler call failed", e);
            throw new CallServiceException();
        }
    }
}

/*
 * Reads the kernel's CA public keys: each JSON string from getCapks becomes a JSONObject that
 * CapkJsonConverter turns back into an entity, in the service's order.
 */
package com.dorsaza.upos.sdk.action.emv;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.DeviceEngineHolder;
import com.dorsaza.upos.sdk.emv.EmvCapkEntity;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.plugin.emv.ums.CapkJsonConverter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The kernel's CAPKs as a List of EmvCapkEntity.
 */
public class GetCapksAction extends Action {
    private static final String TAG = "GetCapksAction";

    @Override
    public void execute(String arg) throws CallServiceException {
        try {
            List<EmvCapkEntity> capks = new ArrayList<EmvCapkEntity>();
            // No entries from the service gives an empty list.
            for (String json : DeviceEngineHolder.getInstance().getDeviceServiceEngine().getEmvHandler().getCapks()) {
                capks.add(CapkJsonConverter.fromJson(new JSONObject(json)));
            }
            // Written only once the loop completes, so a single unparsable entry makes the whole
            // call fail and this execute leaves mRet untouched.
            mRet = capks;
        } catch (RemoteException | JSONException e) {
            Log.e(TAG, "emv handler call failed", e);
            throw new CallServiceException();
        }
    }
}

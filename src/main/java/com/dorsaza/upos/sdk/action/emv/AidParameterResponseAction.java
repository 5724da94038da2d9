/*
 * Sends one AID parameter entity back to the EMV handler as a reply. execute converts the held
 * entity with AidParaJsonConverter, turns the JSONObject into text and passes that string to
 * respondAidParameter.
 */
package com.dorsaza.upos.sdk.action.emv;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.DeviceEngineHolder;
import com.dorsaza.upos.sdk.emv.EmvAidParaEntity;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.plugin.emv.ums.AidParaJsonConverter;

public class AidParameterResponseAction extends Action {
    private static final String TAG = "AidParameterResponseAction";
    /**
     * Set once by the constructor and read on every execute, so running the same action twice
     * sends the same reply twice.
     */
    private EmvAidParaEntity aidPara;

    public AidParameterResponseAction(EmvAidParaEntity aidPara) {
        this.aidPara = aidPara;
    }

    @Override
    public void execute(String arg) throws CallServiceException {
        try {
            DeviceEngineHolder.getInstance().getDeviceServiceEngine().getEmvHandler().respondAidParameter(AidParaJsonConverter.toJson(aidPara).toString());
        } catch (RemoteException e) {
            Log.e(TAG, "emv handler call failed", e);
            throw new CallServiceException();
        }
    }
}

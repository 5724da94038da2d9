/*
 * Answers the EMV handler's risk management step with a blacklist verdict and a floor limit, both
 * fixed at construction.
 */
package com.dorsaza.upos.sdk.action.emv;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.DeviceEngineHolder;
import com.dorsaza.upos.sdk.emv.BlackListEnum;
import com.dorsaza.upos.sdk.exception.CallServiceException;

public class RiskManageResponseAction extends Action {
    private static final String TAG = "RiskManageResponseAction";
    /**
     * Sent as its ordinal, so the order of BlackListEnum constants must stay aligned with the
     * service.
     */
    private BlackListEnum blackList;
    /**
     * Kept as a String and forwarded exactly as given.
     */
    private String floorLimit;

    public RiskManageResponseAction(BlackListEnum blackList, String floorLimit) {
        this.blackList = blackList;
        this.floorLimit = floorLimit;
    }

    @Override
    public void execute(String arg) throws CallServiceException {
        try {
            DeviceEngineHolder.getInstance().getDeviceServiceEngine().getEmvHandler().respondRiskManage(blackList.ordinal(), floorLimit);
        } catch (RemoteException e) {
            Log.e(TAG, "emv handler call failed", e);
            throw new CallServiceException();
        }
    }
}

/*
 * Reads one TLV value from the EMV handler: the tag bytes and the data source's ordinal go to
 * getTlv, and whatever it returns is stored in mRet.
 */
package com.dorsaza.upos.sdk.action.emv;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.DeviceEngineHolder;
import com.dorsaza.upos.sdk.emv.EmvDataSourceEnum;
import com.dorsaza.upos.sdk.exception.CallServiceException;

public class GetTlvAction extends Action {
    private static final String TAG = "GetTlvAction";
    private byte[] tag;
    /**
     * Only its ordinal crosses the binder, so the order of EmvDataSourceEnum constants is part of
     * the contract with the service.
     */
    private EmvDataSourceEnum source;

    public GetTlvAction(byte[] tag, EmvDataSourceEnum source) {
        this.tag = tag;
        this.source = source;
    }

    @Override
    public void execute(String arg) throws CallServiceException {
        try {
            mRet = DeviceEngineHolder.getInstance().getDeviceServiceEngine().getEmvHandler().getTlv(tag, source.ordinal());
        } catch (RemoteException e) {
            Log.e(TAG, "emv handler call failed", e);
            throw new CallServiceException();
        }
    }
}

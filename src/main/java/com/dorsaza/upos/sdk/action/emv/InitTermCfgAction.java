package com.dorsaza.upos.sdk.action.emv;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.DeviceEngineHolder;
import com.dorsaza.upos.sdk.emv.EmvTermCfgEntity;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.utils.common.ByteUtils;

/**
 * Hands the terminal config to the kernel as a TLV list.
 */
public class InitTermCfgAction extends Action {
    private static final String TAG = "InitTermCfgAction";
    private EmvTermCfgEntity cfg;

    public InitTermCfgAction(EmvTermCfgEntity cfg) {
        this.cfg = cfg;
    }

    @Override
    public void execute(String arg) throws CallServiceException {
        try {
            byte[] tlvList = tlv(null, "9F16", bytes(cfg.getMerchantId()));
            tlvList = tlv(tlvList, "9F1C", bytes(cfg.getTerminalId()));
            tlvList = tlv(tlvList, "9F4E", bytes(cfg.getMerchantName()));
            tlvList = tlv(tlvList, "9F1A", cfg.getCountryCode());
            mRet = DeviceEngineHolder.getInstance().getDeviceServiceEngine().getEmvHandler().initTermConfig(tlvList);
        } catch (RemoteException e) {
            Log.e(TAG, "emv handler call failed", e);
            throw new CallServiceException();
        }
    }

    private static byte[] bytes(String value) {
        return value == null ? null : value.getBytes();
    }

    /** list followed by tag, length and value; a null value adds nothing. */
    private static byte[] tlv(byte[] list, String tag, byte[] value) {
        if (value == null) {
            return list;
        }
        byte[] tagLength = ByteUtils.merage(ByteUtils.hexString2ByteArray(tag), new byte[] {(byte) value.length});
        return ByteUtils.merage(list, ByteUtils.merage(tagLength, value));
    }
}

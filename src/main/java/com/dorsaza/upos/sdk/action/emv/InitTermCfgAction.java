/*
 * Builds a TlvData list from the terminal config, skipping absent fields, serialises it with
 * toBytes and hands the bytes to initTermConfig, keeping the handler's result in mRet.
 */
package com.dorsaza.upos.sdk.action.emv;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.DeviceEngineHolder;
import com.dorsaza.upos.sdk.action.nfc.TlvData;
import com.dorsaza.upos.sdk.action.nfc.TlvItem;
import com.dorsaza.upos.sdk.emv.EmvTermCfgEntity;
import com.dorsaza.upos.sdk.exception.CallServiceException;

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
            // Items go in the order below; for example a config with no merchant name yields only
            // 9F16, 9F1C and 9F1A, in that order.
            TlvData tlvList = new TlvData();
            add(tlvList, "9F16", bytes(cfg.getMerchantId()));
            add(tlvList, "9F1C", bytes(cfg.getTerminalId()));
            add(tlvList, "9F4E", bytes(cfg.getMerchantName()));
            // The country code is already a byte array and goes in unconverted; a null one is
            // skipped like the others.
            add(tlvList, "9F1A", cfg.getCountryCode());
            mRet = DeviceEngineHolder.getInstance().getDeviceServiceEngine().getEmvHandler().initTermConfig(tlvList.toBytes());
        } catch (RemoteException e) {
            Log.e(TAG, "emv handler call failed", e);
            throw new CallServiceException();
        }
    }

    /**
     * Null maps to null so that add can drop the field; any other string is encoded with the
     * platform default charset.
     */
    private static byte[] bytes(String value) {
        return value == null ? null : value.getBytes();
    }

    /** A null value adds nothing. */
    private static void add(TlvData tlvList, String tag, byte[] value) {
        if (value != null) {
            tlvList.add(TlvItem.create(tag, value));
        }
    }
}

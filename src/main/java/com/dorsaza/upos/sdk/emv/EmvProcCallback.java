/*
 * Adapts the device service's EMV process callbacks to the caller's OnEmvProcListener. Every step
 * but the last is forwarded unchanged. onFinish wraps the script result and common text in an
 * EmvProcessResultEntity, runs the end hook, and only then reports. setOnEnd has to be called
 * before onFinish arrives, since onFinish runs the hook without checking it.
 */
package com.dorsaza.upos.sdk.emv;

import com.dorsaza.upos.uapi.emv.OnEmvProcessListener;

import java.util.List;

/**
 * Hands the EMV kernel's process steps on to the caller's OnEmvProcListener.
 */
public class EmvProcCallback extends OnEmvProcessListener.Stub {
    private final OnEmvProcListener listener;
    private Runnable onEnd;

    public EmvProcCallback(OnEmvProcListener listener) {
        this.listener = listener;
    }

    /** Run by onFinish before the listener hears of it. */
    public void setOnEnd(Runnable onEnd) {
        this.onEnd = onEnd;
    }

    @Override
    public void onSelApp(List<String> appNameList, boolean isFirstSelect) {
        // Steps are forwarded on the binder thread that delivered them; unlike the network
        // adapters, no main-thread handler is used.
        listener.onSelApp(appNameList, isFirstSelect);
    }

    @Override
    public void onSetAIDParameter(String aid) {
        listener.onSetAIDParameter(aid);
    }

    @Override
    public void onSetCAPubkey(String rid, int index) {
        listener.onSetCAPubkey(rid, index);
    }

    @Override
    public void onConfirmCardNo(String cardNo) {
        listener.onConfirmCardNo(cardNo);
    }

    @Override
    public void onCertVerify(String certType, String certNo) {
        listener.onCertVerify(certType, certNo);
    }

    @Override
    public void onTRiskManage(String pan, String panSn) {
        listener.onTRiskManage(pan, panSn);
    }

    @Override
    public void onOnlineProc() {
        listener.onOnlineProc();
    }

    @Override
    public void onFinish(int retCode, byte[] scriptResult, String common) {
        EmvProcessResultEntity result = new EmvProcessResultEntity();
        result.setScriptResult(scriptResult);
        result.setCommon(common);
        // The hook runs first, so its work is done by the time the caller's onFinish runs.
        onEnd.run();
        listener.onFinish(retCode, result);
    }
}

package com.dorsaza.upos.uapi.emv;

/**
 * The steps of EmvHandler.startProcess; each waits for its respond call, onFinish ends the flow.
 */
interface OnEmvProcessListener {
    void onSelApp(in List<String> appNameList, boolean isFirstSelect);
    void onSetAIDParameter(String aid);
    void onSetCAPubkey(String rid, int index);
    void onConfirmCardNo(String cardNo);
    void onCertVerify(String certType, String certNo);
    void onTRiskManage(String pan, String panSn);
    void onOnlineProc();
    void onFinish(int retCode, in byte[] scriptResult, String common);
}

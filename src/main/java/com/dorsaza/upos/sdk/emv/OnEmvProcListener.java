package com.dorsaza.upos.sdk.emv;

import java.util.List;

/**
 * @Description EMV流程监听: each step is answered by the EmvManager response call named beside it
 **/
public interface OnEmvProcListener {

    /** 选择应用: onSelAppResponse(index) */
    void onSelApp(List<String> appNameList, boolean isFirstSelect);

    /** AID参数: onSetAIDParameterResponse */
    void onSetAIDParameter(String aid);

    /** CA公钥: onSetCAPubkeyResponse */
    void onSetCAPubkey(String rid, int index);

    /** 确认卡号: onConfirmCardNoResponse */
    void onConfirmCardNo(String cardNo);

    /** 持卡人证件确认: onSetCertVerifyResponse */
    void onCertVerify(String certType, String certNo);

    /** 终端风险管理: onSetTRiskManageResponse */
    void onTRiskManage(String pan, String panSn);

    /** 联机处理: onSetOnlineProcResponse */
    void onOnlineProc();

    /** 流程结束 */
    void onFinish(int retCode, EmvProcessResultEntity result);
}

/*
 * Callback pair through which a card log read reports selection prompts and its result.
 */
package com.dorsaza.upos.sdk.emv;

import java.util.List;

/**
 * @Description 读取EMV卡交易日志监听
 **/
public interface OnGetEmvCardLogListener {

    /** 选择应用: EmvManager.onSelAppResponse(index) */
    void onSelApp(List<String> appNameList, boolean isFirstSelect);

    /**
     * The list is empty, not null, when the card returned no records.
     */
    void onGetCardLog(int retCode, List<EmvCardLogEntity> cardLogs);
}

package com.dorsaza.upos.sdk.emv;

import java.util.List;

/**
 * @Description 读取电子现金余额监听
 **/
public interface OnGetEcBalanceListener {

    /** 选择应用: EmvManager.onSelAppResponse(index) */
    void onSelApp(List<String> appNameList, boolean isFirstSelect);

    /** balance: 电子现金余额 (分) */
    void onGetEcBalance(int retCode, long balance);
}

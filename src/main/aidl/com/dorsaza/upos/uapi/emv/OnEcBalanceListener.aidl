package com.dorsaza.upos.uapi.emv;

/**
 * EmvHandler.readEcBalance: the application choice, then the electronic cash balance (cents).
 */
interface OnEcBalanceListener {
    void onSelApp(in List<String> appNameList, boolean isFirstSelect);
    void onReadEcBalance(int retCode, long balance);
}

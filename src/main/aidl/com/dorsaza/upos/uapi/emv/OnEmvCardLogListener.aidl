package com.dorsaza.upos.uapi.emv;

/**
 * EmvHandler.readCardLog: the application choice, then the card's log records (hex TLVs).
 */
interface OnEmvCardLogListener {
    void onSelApp(in List<String> appNameList, boolean isFirstSelect);
    void onReadCardLog(int retCode, in List<String> records);
}

/*
 * Receives the card log read by the device service and turns each hex record into an
 * EmvCardLogEntity. It then runs the end hook and passes the list to the caller's listener.
 * Application selection during the read is forwarded unchanged.
 */
package com.dorsaza.upos.sdk.emv;

import com.dorsaza.upos.sdk.utils.common.ByteUtils;
import com.dorsaza.upos.uapi.emv.OnEmvCardLogListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the EMV kernel's card log on to the caller's OnGetEmvCardLogListener as entities.
 */
public class EmvCardLogCallback extends OnEmvCardLogListener.Stub {
    private final OnGetEmvCardLogListener listener;
    private Runnable onEnd;

    public EmvCardLogCallback(OnGetEmvCardLogListener listener) {
        this.listener = listener;
    }

    /** Run by onReadCardLog before the listener hears of it. */
    public void setOnEnd(Runnable onEnd) {
        this.onEnd = onEnd;
    }

    @Override
    public void onSelApp(List<String> appNameList, boolean isFirstSelect) {
        listener.onSelApp(appNameList, isFirstSelect);
    }

    @Override
    public void onReadCardLog(int retCode, List<String> records) {
        // Records keep their order, and an empty records list yields an empty result list.
        List<EmvCardLogEntity> cardLogs = new ArrayList<EmvCardLogEntity>();
        for (String record : records) {
            cardLogs.add(new EmvCardLogEntity(ByteUtils.hexString2ByteArray(record)));
        }
        // The hook runs before the listener, so whatever it clears is already cleared when the
        // caller's code runs.
        onEnd.run();
        listener.onGetCardLog(retCode, cardLogs);
    }
}

/*
 * Relays the kernel's binder callbacks: application selection goes straight to the listener, and
 * the balance result first runs the hook from setOnEnd.
 */
package com.dorsaza.upos.sdk.emv;

import com.dorsaza.upos.uapi.emv.OnEcBalanceListener;

import java.util.List;

/**
 * Hands the EMV kernel's electronic cash balance on to the caller's OnGetEcBalanceListener.
 */
public class EcBalanceCallback extends OnEcBalanceListener.Stub {
    private final OnGetEcBalanceListener listener;
    private Runnable onEnd;

    public EcBalanceCallback(OnGetEcBalanceListener listener) {
        this.listener = listener;
    }

    /** Run by onReadEcBalance before the listener hears of it. */
    public void setOnEnd(Runnable onEnd) {
        this.onEnd = onEnd;
    }

    @Override
    public void onSelApp(List<String> appNameList, boolean isFirstSelect) {
        listener.onSelApp(appNameList, isFirstSelect);
    }

    @Override
    public void onReadEcBalance(int retCode, long balance) {
        // onEnd must be set before the balance arrives; if it is not, this throws
        // NullPointerException and the listener is never told.
        onEnd.run();
        listener.onGetEcBalance(retCode, balance);
    }
}

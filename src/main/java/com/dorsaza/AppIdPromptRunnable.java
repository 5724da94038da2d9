/*
 * Shows a one-button alert with MESSAGE on the given activity when run, and skips it once the
 * activity is finishing.
 */
package com.dorsaza;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Shown by AppHelper.callTrans when neither transData nor the manifest meta-data
 * com.dorsaza.calltrans.APPID gives an appId.
 */
class AppIdPromptRunnable implements Runnable {
    static final String MESSAGE = "No appId: put \"appId\" in transData or the meta-data"
            + " com.dorsaza.calltrans.APPID in AndroidManifest.xml";

    private final Activity activity;

    AppIdPromptRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A finishing activity's window may already be going away, and showing a dialog on it can
        // fail with a bad window token.
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("appId")
                .setMessage(MESSAGE)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}

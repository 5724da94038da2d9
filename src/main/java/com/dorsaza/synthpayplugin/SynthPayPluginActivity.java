/*
 * Bridges an intent to AppHelper.callTrans: onCreate reads the three extras, parses transData into
 * a JSONObject and starts the transaction, and onActivityResult forwards the result for
 * TRANS_REQUEST_CODE and finishes. A transData that is not valid JSON never reaches callTrans; the
 * activity instead finishes as cancelled with an error JSON under the "result" extra.
 */
package com.dorsaza.synthpayplugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorsaza.AppHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opened by BankJava.openNext: runs the transaction from its extras (appName, transId, transData)
 * through AppHelper.callTrans and returns the transaction's result intent as its own result.
 */
public class SynthPayPluginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means an earlier onCreate of this activity already reached callTrans or
        // finished; returning keeps it to one transaction per request.
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = getIntent();
        String appName = intent.getStringExtra(AppHelper.TRANS_APP_NAME);
        String transId = intent.getStringExtra(AppHelper.TRANS_BIZ_ID);
        String transData = intent.getStringExtra(AppHelper.TRANS_DATA);
        JSONObject data = null;
        try {
            // A missing or empty transData leaves data null, and callTrans receives that null.
            if (!TextUtils.isEmpty(transData)) {
                data = new JSONObject(transData);
            }
        } catch (JSONException e) {
            finishWithError(appName, transId, "transData is not a JSON object: " + transData);
            return;
        }
        AppHelper.callTrans(this, appName, transId, data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are ignored and the activity stays open.
        if (requestCode == AppHelper.TRANS_REQUEST_CODE) {
            setResult(resultCode, data);
            finish();
        }
    }

    private void finishWithError(String appName, String transId, String message) {
        JSONObject result = new JSONObject();
        try {
            result.put(AppHelper.TRANS_APP_NAME, appName);
            result.put(AppHelper.TRANS_BIZ_ID, transId);
            // Example: transData "abc" finishes with RESULT_CANCELED and a result JSON holding
            // appName, transId, code -1 and a message naming "abc".
            result.put(AppHelper.RESULT_CODE, -1);
            result.put(AppHelper.RESULT_MSG, message);
        } catch (JSONException e) {
            // keys are non-null
        }
        setResult(RESULT_CANCELED, new Intent().putExtra("result", result.toString()));
        finish();
    }
}

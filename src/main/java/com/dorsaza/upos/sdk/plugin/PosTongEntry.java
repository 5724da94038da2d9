/*
 * Handles the "nfcReadData" action by validating JavaScript arguments and starting an NFC read
 * through NfcReaderMannager. readNfcData parses a callback id, an options object and a service
 * code, binds the shared ReadDataCallback to the request's callback, and then either reports a
 * parameter error on that listener or starts the read. The returned result only says whether the
 * read was started; read data comes back later through the listener.
 */
package com.dorsaza.upos.sdk.plugin;

import android.util.Log;

import com.dorsaza.upos.sdk.action.nfc.NfcReaderMannager;
import com.dorsaza.upos.sdk.hermes.CallbackContext;
import com.dorsaza.upos.sdk.hermes.HermesPluginResult;
import com.dorsaza.upos.sdk.hermes.PluginEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PosTongEntry extends PluginEntry {

    private static final String TAG = "PosTongEntry";
    /**
     * A single callback object for the whole entry; readNfcData rebinds it to each request's
     * callback instead of creating a new one.
     */
    private ReadDataCallback listener = new ReadDataCallback(this);

    public PosTongEntry() {
        super("41ad41bc4389a4c44c67e13acc685d1a", "postong", "0.1.0");
    }

    @Override
    public HermesPluginResult exec(String instanceId, String action, JSONArray args, CallbackContext callback) {
        if (action.equals("nfcReadData")) {
            return readNfcData(args, callback);
        }
        // Any other action gets null, not an error result.
        return null;
    }

    private HermesPluginResult readNfcData(JSONArray args, CallbackContext callback) {
        HermesPluginResult result = new HermesPluginResult();
        String jsCallbackId;
        JSONObject options = null;
        String serviceCode;
        try {
            // Expected args: index 0 is the callback id, 1 the options object, 2 the service code;
            // a missing or wrongly typed entry returns code 2 "Bad param".
            jsCallbackId = args.getString(0);
            options = args.getJSONObject(1);
            serviceCode = args.getString(2);
            Log.d(TAG, "AIDlist:" + serviceCode);
        } catch (JSONException e) {
            result.setCode(2);
            result.setMessage("Bad param");
            e.printStackTrace();
            return result;
        }
        callback.setCallbackId(jsCallbackId);
        // register the listener with the callback
        bindListener(listener, callback);

        String amount = "";
        String aid = "";
        String moduleNo = "";
        String versionNo = "";
        if (options != null) {
            // If one getString fails, the keys after it are not read and stay empty strings.
            try {
                if (options.has("amount")) {
                    amount = options.getString("amount");
                }
                if (options.has("aid")) {
                    aid = options.getString("aid");
                }
                if (options.has("moduleNo")) {
                    moduleNo = options.getString("moduleNo");
                }
                if (options.has("versionNo")) {
                    versionNo = options.getString("versionNo");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        NfcReaderMannager nfcReaderMannager = new NfcReaderMannager();
        // A non-empty aid alone is enough; without it, amount needs at least 12 characters,
        // versionNo 8 and moduleNo 16. For example, an empty aid with a 12-character amount and an
        // 8-character versionNo but a 10-character moduleNo is rejected.
        if ((aid == null || aid.isEmpty()) && (versionNo == null || moduleNo == null || amount == null || versionNo.isEmpty() || moduleNo.isEmpty() || amount.isEmpty() || amount.length() < 12 || versionNo.length() < 8 || moduleNo.length() < 16)) {
            // 参数错误
            result.setCode(2);
            listener.onStatus(2, "参数错误");
        } else {
            Log.d(TAG, "aid:" + aid + "versionNo:" + versionNo + " moduleNo:" + moduleNo + " amount:" + amount);
            // Code 0 only means the read was started; the outcome is delivered through listener.
            nfcReaderMannager.readData(listener, amount, serviceCode, aid, moduleNo, versionNo);
            result.setCode(0);
        }
        return result;
    }
}

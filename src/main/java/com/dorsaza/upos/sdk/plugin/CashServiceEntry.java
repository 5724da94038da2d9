/*
 * exec first rejects unknown actions, then refuses init and openConnect until the service is
 * bound. It then points the callback at the JS id and binds the one shared statusListener to it
 * before starting any work. bind goes to CashServiceManager with the callback's context; the other
 * two actions run on new threads and report later through the listener.
 */
package com.dorsaza.upos.sdk.plugin;

import com.dorsaza.upos.sdk.atm.cashservice.CashServiceManager;
import com.dorsaza.upos.sdk.hermes.CallbackContext;
import com.dorsaza.upos.sdk.hermes.HermesPluginResult;
import com.dorsaza.upos.sdk.hermes.PluginEntry;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Entry for the "cashservice" plugin. args[0] is the JS callback id, which gets the status through
 * statusListener: bind binds the cash service, then init and openConnect (args[1] {"Dev",
 * "nBaudrate"}) run on their own threads. Codes: 0 started, 1 not bound, 2 bad param, 8 unknown
 * action.
 */
public class CashServiceEntry extends PluginEntry {

    /**
     * Static, so one bound state covers every CashServiceEntry object.
     */
    static boolean cashServiceBound = false;
    CashServiceManager cashServiceManager = new CashServiceManager();
    CashStatusListener statusListener = new CashStatusListener(this);

    public CashServiceEntry() {
        super("4096d0e2dba71f41842578994b9a5197", "cashservice", "0.1.0");
    }

    @Override
    public HermesPluginResult exec(String instanceId, String action, JSONArray args, CallbackContext callback) {
        HermesPluginResult result = new HermesPluginResult();
        if (!action.equals("bind") && !action.equals("init") && !action.equals("openConnect")) {
            result.setCode(8);
            result.setMessage("Command not support");
            return result;
        }
        // bind itself always passes this check, so it can be repeated.
        if (!action.equals("bind") && !cashServiceBound) {
            result.setCode(1);
            result.setMessage("Cash service not bound");
            return result;
        }
        try {
            // A missing args[0] fails here with code 2, before any listener is bound or work is
            // started.
            callback.setCallbackId(args.getString(0));
        } catch (JSONException e) {
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }
        // The one listener answers the latest call's callback.
        bindListener(statusListener, callback);
        if (action.equals("bind")) {
            cashServiceManager.bindService(callback.getContext(), statusListener);
        } else if (action.equals("init")) {
            // Returns 0 at once; whether init succeeds is reported only through statusListener.
            new InitThread(this).start();
        } else {
            new OpenConnectThread(this, args).start();
        }
        result.setCode(0);
        result.setMessage("Success");
        return result;
    }
}

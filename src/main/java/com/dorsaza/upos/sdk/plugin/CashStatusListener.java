/*
 * Turns cash-service status callbacks into replies to the JS call registered for this listener in
 * CashServiceEntry. Each callback looks up and removes that registration, so one callback answers
 * at most one pending call, and a missing context is only logged. Init and open-connect results
 * always send an error object built from the raw code, even when the code is 0. onStatus sends
 * [null, {isBindCashService:true}] and sets the static cashServiceBound flag on code 0, and sends
 * [error 1 "login failed", null] otherwise.
 */
package com.dorsaza.upos.sdk.plugin;

import android.util.Log;

import com.dorsaza.upos.sdk.atm.cashservice.system.OnCashServiceStatusListener;
import com.dorsaza.upos.sdk.hermes.JsContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CashStatusListener implements OnCashServiceStatusListener {
   final CashServiceEntry entry;

   CashStatusListener(CashServiceEntry entry) {
      this.entry = entry;
   }

   @Override
   public void onInitStatus(int code) {
      this.sendStatus(code);
   }

   @Override
   public void onOpenContentStatus(int code) {
      this.sendStatus(code);
   }

   /**
    * The code itself becomes the error code with the message "status result", so the JS side must
    * read the code to tell success from failure.
    */
   private void sendStatus(int code) {
      JsContext context = this.entry.findContext(this);
      this.entry.removeContext(this);
      if(context != null) {
         JSONArray result = new JSONArray();
         Log.e("CashServiceEntry", "code:" + code);
         result.put(this.entry.createError(code, "status result"));
         context.sendResult(result);
      } else {
         Log.i("CashServiceEntry", "jsContext is null");
      }
   }

   @Override
   public void onStatus(int code) {
      JsContext context = this.entry.findContext(this);
      this.entry.removeContext(this);
      if(context != null) {
         try {
            JSONArray result = new JSONArray();
            JSONObject status;
            JSONObject error;
            if(code == 0) {
               Log.i("CashServiceEntry", "BindCashService success");
               status = new JSONObject();
               status.put("isBindCashService", true);
               // The flag is set only here, on success, and this class never resets it.
               CashServiceEntry.cashServiceBound = true;
               error = null;
            } else {
               Log.e("CashServiceEntry", "BindCashService failed");
               error = this.entry.createError(1, "login failed");
               status = null;
            }

            result.put(error);
            result.put(status);
            context.sendResult(result);
         } catch (JSONException e) {
            e.printStackTrace();
         }
      } else {
         Log.i("CashServiceEntry", "jsContext is null");
      }

   }
}

/*
 * Answers the pending JS network-open call with [null] when retCode is 0. Any other value is
 * logged and answered with [createErrorByCode(retCode)].
 */
package com.dorsaza.upos.sdk.plugin;

import android.util.Log;

import com.dorsaza.upos.sdk.hermes.JsContext;
import com.dorsaza.upos.sdk.network.OnOpenNetworkListener;

import org.json.JSONArray;

class OpenNetworkListener implements OnOpenNetworkListener {
   final ConnectivityManager manager;

   OpenNetworkListener(ConnectivityManager manager) {
      this.manager = manager;
   }

   @Override
   public void onOpenResult(int retCode) {
      JsContext context = this.manager.findContext(this);
      // The registration is removed on every callback, so a second callback for the same listener
      // finds no context.
      this.manager.removeContext(this);
      JSONArray result = new JSONArray();
      Object error;
      if(retCode != 0) {
         Log.e("ConnectivityManager", "open network failed, retCode is " + retCode);
         error = this.manager.createErrorByCode(retCode);
      } else {
         error = null;
      }

      result.put(error);
      context.sendResult(result);
   }
}

/*
 * Answers a pending JS network-close call with [null] when retCode is 0 and
 * [createErrorByCode(retCode)] otherwise. A missing context is only logged, and nothing is sent.
 */
package com.dorsaza.upos.sdk.plugin;

import android.util.Log;

import com.dorsaza.upos.sdk.hermes.JsContext;
import com.dorsaza.upos.sdk.network.OnCloseNetworkListener;

import org.json.JSONArray;

class CloseNetworkListener implements OnCloseNetworkListener {
   final ConnectivityManager manager;

   CloseNetworkListener(ConnectivityManager manager) {
      this.manager = manager;
   }

   @Override
   public void onCloseResult(int retCode) {
      JsContext context = this.manager.findContext(this);
      // The registration is removed only once it has been found, so a callback with no match
      // changes nothing.
      if(context != null) {
         this.manager.removeContext(this);
         JSONArray result = new JSONArray();
         Object error = null;
         if(retCode != 0) {
            error = this.manager.createErrorByCode(retCode);
         }

         result.put(error);
         context.sendResult(result);
      } else {
         Log.w("ConnectivityManager", "onCloseResult: callback context not found");
      }

   }
}

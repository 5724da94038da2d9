/*
 * Answers the pending JS modem-dial call: retCode 0 gives [null], and any other value is logged
 * and gives [createErrorByCode(retCode)].
 */
package com.dorsaza.upos.sdk.plugin;

import android.util.Log;

import com.dorsaza.upos.sdk.hermes.JsContext;
import com.dorsaza.upos.sdk.modem.OnModemDialListener;

import org.json.JSONArray;

class ModemDialListener implements OnModemDialListener {
   final ModemAdapter adapter;

   ModemDialListener(ModemAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public void onConnectResult(int retCode) {
      // The lookup must come before removeContext, which drops the link between this listener and
      // its call.
      JsContext context = this.adapter.findContext(this);
      this.adapter.removeContext(this);
      JSONArray result = new JSONArray();
      if(retCode == 0) {
         result.put(null);
      } else {
         Log.e("ModemAdapter", "connect failed: retCode=" + retCode);
         result.put(this.adapter.createErrorByCode(retCode));
      }

      context.sendResult(result);
   }
}

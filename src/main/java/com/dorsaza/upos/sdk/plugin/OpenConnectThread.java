/*
 * Calls cashServiceManager.openConnect on a separate thread, using the "Dev" string and the
 * "nBaudrate" long read from the object at args index 1. The resulting code goes to
 * statusListener.onOpenContentStatus.
 */
package com.dorsaza.upos.sdk.plugin;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OpenConnectThread extends Thread {
   final CashServiceEntry entry;
   private final JSONArray args;

   OpenConnectThread(CashServiceEntry entry, JSONArray args) {
      this.entry = entry;
      this.args = args;
   }

   @Override
   public void run() {
      super.run();

      try {
         // A missing index 1, a missing key or a wrong type throws JSONException, so openConnect
         // is skipped and code 1 is reported instead.
         JSONObject params = this.args.getJSONObject(1);
         long baudrate = params.getLong("nBaudrate");
         String dev = params.getString("Dev");
         int code = this.entry.cashServiceManager.openConnect(dev, baudrate);
         Log.d("CashServiceEntry", "openConnect code = " + code);
         this.entry.statusListener.onOpenContentStatus(code);
      } catch (JSONException e) {
         this.entry.statusListener.onOpenContentStatus(1);
         e.printStackTrace();
      }

   }
}

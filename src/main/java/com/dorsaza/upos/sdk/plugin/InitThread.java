/*
 * Runs cashServiceManager.init() on its own thread and passes the returned code to
 * statusListener.onInitStatus, which answers the pending JS call.
 */
package com.dorsaza.upos.sdk.plugin;

import android.util.Log;

class InitThread extends Thread {
   final CashServiceEntry entry;

   InitThread(CashServiceEntry entry) {
      this.entry = entry;
   }

   @Override
   public void run() {
      super.run();
      int code = this.entry.cashServiceManager.init();
      Log.d("CashServiceEntry", "init code = " + code);
      this.entry.statusListener.onInitStatus(code);
   }
}

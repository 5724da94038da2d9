package com.dorsaza.upos.sdk.plugin;

import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.system.BaseSystemManager;
import com.dorsaza.upos.sdk.system.BeeperModeEnum;

/**
 * Beeps once in the mode converted from beepMode by MediaEntry.toBeeperMode. SDK and service
 * failures are swallowed, so nothing is reported back.
 */
class BeepTask implements Runnable {
   private final int beepMode;

   BeepTask(int beepMode) {
      this.beepMode = beepMode;
   }

   @Override
   public void run() {
      BeeperModeEnum mode = MediaEntry.toBeeperMode(this.beepMode);

      try {
         BaseSystemManager.getInstance().beep(mode);
      } catch (SdkException | CallServiceException e) {
      }

   }
}

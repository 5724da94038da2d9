/*
 * Plays the MediaEntry's asset file on a single MediaPlayer shared through entry.mediaPlayer. The
 * player is created on first use and reset before each later use, then given a completion listener
 * and the asset's offset and length, prepared and started. Any failure, including a missing asset,
 * is only printed.
 */
package com.dorsaza.upos.sdk.plugin;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.dorsaza.upos.sdk.hermes.JsContext;

class PlayTask implements Runnable {
   final MediaEntry entry;
   private final JsContext context;

   PlayTask(MediaEntry entry, JsContext context) {
      this.entry = entry;
      this.context = context;
   }

   @Override
   public void run() {
      // try-with-resources closes the asset descriptor when run leaves this block.
      try (AssetFileDescriptor descriptor = this.context.getContext().getResources().getAssets().openFd(this.entry.assetFileName)) {
         if(this.entry.mediaPlayer == null) {
            this.entry.mediaPlayer = new MediaPlayer();
         } else {
            // reset returns a used player to its idle state, which MediaPlayer requires before
            // setDataSource can be called again.
            this.entry.mediaPlayer.reset();
         }

         this.entry.mediaPlayer.setOnCompletionListener(new PlayCompletionListener(this));
         this.entry.mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
         this.entry.mediaPlayer.prepare();
         this.entry.mediaPlayer.start();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}

/*
 * Completion callback for a PlayTask's player. It reads the asset name from the entry when
 * playback completes, so it logs whatever name the entry holds at that moment.
 */
package com.dorsaza.upos.sdk.plugin;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * Logs the end of a PlayTask's asset; the player stays with the entry for the next play.
 */
class PlayCompletionListener implements MediaPlayer.OnCompletionListener {
   final PlayTask task;

   PlayCompletionListener(PlayTask task) {
      this.task = task;
   }

   @Override
   public void onCompletion(MediaPlayer player) {
      Log.d("MediaEntry", "play completed: " + this.task.entry.assetFileName);
   }
}

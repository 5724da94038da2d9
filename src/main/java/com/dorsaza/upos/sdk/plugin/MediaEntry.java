/*
 * exec answers at once while the work runs elsewhere: beep on a new thread through a BeepTask, and
 * play posted to the activity's UI thread as a PlayTask. The asset name is stored on the entry
 * before the task is posted, and PlayCompletionListener reads it back from there, so a later play
 * overwrites the name an earlier one will log.
 */
package com.dorsaza.upos.sdk.plugin;

import android.media.MediaPlayer;

import com.dorsaza.upos.sdk.hermes.CallbackContext;
import com.dorsaza.upos.sdk.hermes.HermesPluginResult;
import com.dorsaza.upos.sdk.hermes.PluginEntry;
import com.dorsaza.upos.sdk.system.BeeperModeEnum;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Entry for the "media" plugin: beep (args [mode]) beeps on its own thread, play (args [asset file
 * name]) plays an app asset on the UI thread. Both report only whether they started: 0 success,
 * 2 bad param, 8 unknown action.
 */
public class MediaEntry extends PluginEntry {

    String assetFileName;
    MediaPlayer mediaPlayer;

    public MediaEntry() {
        super("62933a2951ef01f4eafd9bdf4d3cd2f0", "media", "0.1.0");
    }

    @Override
    public HermesPluginResult exec(String instanceId, String action, JSONArray args, CallbackContext callback) {
        HermesPluginResult result = new HermesPluginResult();
        try {
            if (action.equals("beep")) {
                // getInt(0) is read before the thread starts, so a bad mode fails with code 2 here
                // rather than on the beep thread.
                new Thread(new BeepTask(args.getInt(0))).start();
            } else if (action.equals("play")) {
                // Stored before the task is posted, so the UI thread sees the name when PlayTask
                // runs.
                assetFileName = args.getString(0);
                callback.getActivity().runOnUiThread(new PlayTask(this, callback));
            } else {
                result.setCode(8);
                result.setMessage("Command not support");
                return result;
            }
        } catch (JSONException e) {
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }
        result.setCode(0);
        result.setMessage("Success");
        return result;
    }

    /**
     * The JS beep mode is the mode's number; an unknown one beeps NORMAL.
     */
    static BeeperModeEnum toBeeperMode(int beepMode) {
        // Linear search by toInt, so if no mode maps to the number sent, for example 99, the beep
        // falls back to NORMAL.
        for (BeeperModeEnum mode : BeeperModeEnum.values()) {
            if (mode.toInt() == beepMode) {
                return mode;
            }
        }
        return BeeperModeEnum.NORMAL;
    }
}

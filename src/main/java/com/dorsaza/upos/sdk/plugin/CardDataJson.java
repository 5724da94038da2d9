/*
 * Models one card read result as a JSON object with top-level "type" and "slot" strings and a
 * "data" object of per-track entries. putTrackResult adds entries to a private dataObject, which
 * appears under "data" only after flushData is called. Until then getData returns null, because
 * optJSONObject finds no "data" key, so callers add tracks first and flush afterwards.
 */
package com.dorsaza.upos.sdk.plugin;

import com.dorsaza.upos.sdk.cardslot.LrcEnum;

import org.json.JSONException;
import org.json.JSONObject;

public class CardDataJson extends JSONObject {
   private final String typeKey = "type";
   private final String slotKey = "slot";
   private final String dataKey = "data";
   private JSONObject dataObject = new JSONObject();

   public void setType(String type) throws JSONException {
      this.put("type", type);
   }

   public String getType() throws JSONException {
      return this.getString("type");
   }

   public void setSlot(String slot) throws JSONException {
      this.put("slot", slot);
   }

   public String getSlot() throws JSONException {
      return this.getString("slot");
   }

   public void flushData() {
      try {
         this.put("data", this.dataObject);
      } catch (JSONException e) {
         e.printStackTrace();
      }

   }

   public JSONObject getData() {
      return this.optJSONObject("data");
   }

   /**
    * A null trackData stores errMsg "get track info fail". Otherwise flag and errMsg start as
    * SUCCESS and become FAILED when lrc has the same int value as LrcEnum.FAILED, and the track
    * data is stored either way. lrc is read only in that non-null branch, so it must be non-null
    * there. A repeated track name replaces the earlier entry.
    */
   public void putTrackResult(String track, String trackData, LrcEnum lrc) throws JSONException {
      JSONObject trackJson = new JSONObject();
      if(trackData == null) {
         trackJson.put("flag", null);
         trackJson.put("data", null);
         trackJson.put("errMsg", "get track info fail");
      } else {
         trackJson.put("flag", "SUCCESS");
         trackJson.put("errMsg", "SUCCESS");
         if(LrcEnum.FAILED.toInt() == lrc.toInt()) {
            trackJson.put("flag", "FAILED");
            trackJson.put("errMsg", "FAILED");
         }

         trackJson.put("data", trackData);
      }

      this.dataObject.put(track, trackJson);
   }
}

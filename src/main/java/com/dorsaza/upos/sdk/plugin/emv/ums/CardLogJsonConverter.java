/*
 * Turns one EMV card log entry into JSON for the JS side; there is no conversion in the other
 * direction. Each value is paired with its own existence flag, and serveType goes with is9Cexist.
 * Values are written whether or not their flag is set, so a reader has to check the flag before
 * using a value. The TLV bytes come last as a Base64 string.
 */
package com.dorsaza.upos.sdk.plugin.emv.ums;

import android.util.Base64;

import com.dorsaza.upos.sdk.emv.EmvCardLogEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class CardLogJsonConverter {
    public static JSONObject toJson(EmvCardLogEntity cardLogInfo) {
        JSONObject json = new JSONObject();
        try {
            json.put("isAmtExist", cardLogInfo.isAmtExist());
            json.put("amt", cardLogInfo.getAmt());
            json.put("isOtherAmtExist", cardLogInfo.isOtherAmtExist());
            json.put("otherAmt", cardLogInfo.getOtherAmt());
            json.put("isDateExist", cardLogInfo.isDateExist());
            json.put("transDate", cardLogInfo.getTransDate());
            json.put("isTimeExist", cardLogInfo.isTimeExist());
            json.put("transTime", cardLogInfo.getTransTime());
            json.put("isCntCodeExist", cardLogInfo.isCntCodeExist());
            json.put("cntCode", cardLogInfo.getCntCode());
            json.put("isCurExist", cardLogInfo.isCurExist());
            json.put("curCode", cardLogInfo.getCurCode());
            json.put("isAtcExist", cardLogInfo.isAtcExist());
            json.put("atc", cardLogInfo.getAtc());
            json.put("is9Cexist", cardLogInfo.isIs9Cexist());
            json.put("serveType", cardLogInfo.getServeType());
            json.put("isMerNameExist", cardLogInfo.isMerNameExist());
            json.put("merName", cardLogInfo.getMerName());

            // The TLV is encoded with Base64.DEFAULT, so long output contains newlines, as in the
            // other converters. If any earlier put throws, this step is skipped and the partly
            // filled object is returned.
            byte[] val = cardLogInfo.getTlv();
            String encodedTlv = Base64.encodeToString(val, Base64.DEFAULT);
            json.put("tlv", encodedTlv);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }
}

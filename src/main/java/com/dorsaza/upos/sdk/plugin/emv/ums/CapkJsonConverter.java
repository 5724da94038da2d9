/*
 * Converts CAPK records between EmvCapkEntity and JSON, with byte arrays carried as Base64 strings
 * and the one-byte index and indicator fields as integers from 0 to 255. fromJson reads each key
 * in its own try, so one bad key does not stop the others. toJson writes every scalar field and
 * only the arrays that are not null.
 */
package com.dorsaza.upos.sdk.plugin.emv.ums;

import android.util.Base64;

import com.dorsaza.upos.sdk.emv.EmvCapkEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class CapkJsonConverter {

    /**
     * Always returns a new entity. A missing array key (rid, capkModulus, capkExponent,
     * checksumHash or capkExpDate) is passed to its setter as null rather than left at the
     * constructor's value.
     */
    public static EmvCapkEntity fromJson(JSONObject json) {
        EmvCapkEntity capk = new EmvCapkEntity();

        try {
            capk.setRID(Base64.decode(json.getString("rid"), Base64.DEFAULT));
        }
        catch(JSONException e) {
            capk.setRID(null);
        }

        try {
            // The index is narrowed to a byte, so 255 is stored as -1, and toJson's & 0xFF writes
            // it back as 255.
            capk.setCA_PKIndex((byte)json.getInt("capkIndex")); }
        catch (JSONException e) {}

        try {
            capk.setCA_HashAlgoIndicator((byte)json.getInt("caHashAlgoIndicator")); }
        catch (JSONException e) {}

        try {
            capk.setCA_PKAlgoIndicator((byte)json.getInt("caPkAlgoIndicator")); }
        catch (JSONException e) {}

        try {
            // The modulus and exponent lengths come from their own keys and are not derived from
            // the decoded arrays, unlike the AID and DOL lengths in AidParaJsonConverter.
            capk.setLengthOfCAPKModulus(json.getInt("lengthOfCapkModulus")); }
        catch (JSONException e) {}

        try {
            byte[] capkModulus = Base64.decode(json.getString("capkModulus"), Base64.DEFAULT);
            capk.setCAPKModulus(capkModulus); }
        catch (JSONException e) {
            capk.setCAPKModulus(null);
        }

        try {
            capk.setLengthOfCAPKExponent(json.getInt("lengthOfCapkExponent")); }
        catch (JSONException e) {}

        try {
            byte[] capkExponent = Base64.decode(json.getString("capkExponent"), Base64.DEFAULT);
            capk.setCAPKExponent(capkExponent); }
        catch (JSONException e) {
            capk.setCAPKExponent(null);
        }

        try {
            byte[] checksumHash = Base64.decode(json.getString("checksumHash"), Base64.DEFAULT);
            capk.setChecksumHash(checksumHash); }
        catch (JSONException e) {
            capk.setChecksumHash(null);
        }

        try {
            byte[] capkExpDate = Base64.decode(json.getString("capkExpDate"), Base64.DEFAULT);
            capk.setCAPKExpDate(capkExpDate); }
        catch (JSONException e) {
            capk.setCAPKExpDate(null);
        }

        return capk;
    }

    public static JSONObject toJson(EmvCapkEntity capk) {
        JSONObject json = new JSONObject();
        try {
            byte[] val = capk.getRID();
            if (val != null) {
                json.put("rid", Base64.encodeToString(val, Base64.DEFAULT)); }
            json.put("capkIndex", capk.getCA_PKIndex() & 0xFF);
            json.put("caHashAlgoIndicator", capk.getCA_HashAlgoIndicator() & 0xFF);
            json.put("caPkAlgoIndicator", capk.getCA_PKAlgoIndicator() & 0xFF);
            // The length fields are written as plain ints without the 0xFF mask used for the
            // one-byte fields above.
            json.put("lengthOfCapkModulus", capk.getLengthOfCAPKModulus());
            val = capk.getCAPKModulus();
            if (val != null) {
                json.put("capkModulus", Base64.encodeToString(val, Base64.DEFAULT)); }
            json.put("lengthOfCapkExponent", capk.getLengthOfCAPKExponent());
            val = capk.getCAPKExponent();
            if (val != null) {
                json.put("capkExponent", Base64.encodeToString(val, Base64.DEFAULT)); }
            val = capk.getChecksumHash();
            if (val != null) {
                json.put("checksumHash", Base64.encodeToString(val, Base64.DEFAULT)); }
            val = capk.getCAPKExpDate();
            if (val != null) {
                json.put("capkExpDate", Base64.encodeToString(val, Base64.DEFAULT)); }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}

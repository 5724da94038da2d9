/*
 * Converts EMV AID parameters between EmvAidParaEntity and a JSON object whose keys match the
 * entity's fields. Byte arrays travel as Base64 strings and single-byte fields as integers.
 * fromJson and toJson use the same key names, so a field written by one is read by the other.
 * fromJson leaves a field untouched when its key is missing or has the wrong type, and toJson
 * omits null arrays.
 */
package com.dorsaza.upos.sdk.plugin.emv.ums;

import android.util.Base64;

import com.dorsaza.upos.sdk.emv.EmvAidParaEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class AidParaJsonConverter {

    /**
     * Builds an entity one key at a time. Each setter sits in its own try, so a missing or
     * mistyped key skips only that field and the rest still load. A new entity is returned even
     * for an empty JSON object, in which case it keeps its constructor defaults.
     */
    public static EmvAidParaEntity fromJson(JSONObject json) {
        EmvAidParaEntity aidPara = new EmvAidParaEntity();

        try {
            // The AID length is taken from the decoded bytes rather than from JSON; for example, a
            // seven-byte AID sets AID_Length to 7.
            byte[] _aid = Base64.decode(json.getString("aid"), Base64.DEFAULT);
            aidPara.setAID(_aid);
            aidPara.setAID_Length(_aid.length);
        }
        catch (JSONException e) {
        }

        // A failed key leaves the entity's own value in place instead of clearing it, unlike
        // CapkJsonConverter, which passes null for its missing arrays.
        try {
            // The int is narrowed with a byte cast that keeps only its low 8 bits. For example,
            // 255 is stored as -1, and toJson's & 0xFF turns it back into 255, while 256 is stored
            // as 0.
            aidPara.setAppSelIndicator((byte)json.getInt("appSelIndicator")); }
        catch (JSONException e) {}

        try {
            aidPara.setTerminalPriority((byte)json.getInt("terminalPriority")); }
        catch (JSONException e) {}

        try {
            aidPara.setMaxTargetDomestic((byte)json.getInt("maxTargetDomestic")); }
        catch (JSONException e) {}

        try {
            aidPara.setTargetPercentageDomestic((byte)json.getInt("targetPercentageDomestic")); }
        catch (JSONException e) {}

        try {
            // Byte arrays are decoded with no length check, so the entity gets exactly as many
            // bytes as the Base64 text holds.
            aidPara.setTFL_Domestic(Base64.decode(json.getString("tflDomestic"), Base64.DEFAULT)); }
        catch (JSONException e) {}

        try {
            aidPara.setThresholdValueDomestic(Base64.decode(json.getString("thresholdValueDomestic"), Base64.DEFAULT)); }
        catch (JSONException e) {}

        try {
            aidPara.setMaxTargetPercentageInt((byte)json.getInt("maxTargetPercentageInt")); }
        catch (JSONException e) {}

        try {
            aidPara.setTargetPercentageInt((byte)json.getInt("targetPercentageInt")); }
        catch (JSONException e) {}

        try {
            aidPara.setTFL_International(Base64.decode(json.getString("tflInternational"), Base64.DEFAULT)); }
        catch (JSONException e) {}

        try {
            aidPara.setThresholdValueInt(Base64.decode(json.getString("thresholdValueInt"), Base64.DEFAULT)); }
        catch (JSONException e) {}

        try {
            aidPara.setTermAppVer(Base64.decode(json.getString("termAppVer"), Base64.DEFAULT)); }
        catch (JSONException e) {}

        try {
            aidPara.setMerCateCode(Base64.decode(json.getString("merCateCode"), Base64.DEFAULT)); }
        catch (JSONException e) {}

        try {
            aidPara.setTransCateCode((byte)json.getInt("transCateCode")); }
        catch (JSONException e) {}

        try {
            aidPara.setTrnCurrencyCode(Base64.decode(json.getString("trnCurrencyCode"), Base64.DEFAULT)); }
        catch (JSONException e) {}

        try {
            aidPara.setTermCountryCode(Base64.decode(json.getString("termCountryCode"), Base64.DEFAULT)); }
        catch (JSONException e) {}

        try {
            aidPara.setTAC_Default(Base64.decode(json.getString("tacDefault"), Base64.DEFAULT)); }
        catch (JSONException e) {}

        try {
            aidPara.setTAC_Denial(Base64.decode(json.getString("tacDenial"), Base64.DEFAULT)); }
        catch (JSONException e) {}

        try {
            aidPara.setTAC_Online(Base64.decode(json.getString("tacOnline"), Base64.DEFAULT)); }
        catch (JSONException e) {}

        try {
            byte[] _ddol = Base64.decode(json.getString("ddol"), Base64.DEFAULT);
            aidPara.setDDOL(_ddol);
            // The DDOL length goes through a byte cast, while the AID and TDOL lengths are passed
            // as ints; for example, a 20-byte DDOL stores 20.
            aidPara.setDDOL_Length((byte)_ddol.length);
        }
        catch (JSONException e) {}

        try {
            byte[] _tdol = Base64.decode(json.getString("tdol"), Base64.DEFAULT);
            aidPara.setTDOL(_tdol);
            aidPara.setTDOL_Length(_tdol.length);
        }
        catch (JSONException e) {}

        try {
            aidPara.setTrnCurrencyExp((byte)json.getInt("trnCurrencyExp")); }
        catch (JSONException e) {}

        try {
            aidPara.setEC_TFL(Base64.decode(json.getString("ecTfl"), Base64.DEFAULT)); }
        catch (JSONException e) {}

        try {
            aidPara.setTermType((byte)json.getInt("termType")); }
        catch (JSONException e) {}

        try {
            aidPara.setTermCap(Base64.decode(json.getString("termCap"), Base64.DEFAULT)); }
        catch (JSONException e) {}

        try {
            aidPara.setAddTermCap(Base64.decode(json.getString("addTermCap"), Base64.DEFAULT)); }
        catch (JSONException e) {}

        try {
            aidPara.setRFOfflineLimit(Base64.decode(json.getString("rfOfflineLimit"), Base64.DEFAULT)); }
        catch (JSONException e) {}

        try {
            aidPara.setRFTransLimit(Base64.decode(json.getString("rfTransLimit"), Base64.DEFAULT)); }
        catch (JSONException e) {}

        try {
            aidPara.setRFCVMLimit(Base64.decode(json.getString("rfCvmLimit"), Base64.DEFAULT)); }
        catch (JSONException e) {}

        try {
            aidPara.setTransProp(Base64.decode(json.getString("transProp"), Base64.DEFAULT)); }
        catch (JSONException e) {}

        try {
            // statusCheck is a JSON boolean that becomes 1 for true and 0 for false.
            aidPara.setStatusCheck(json.getBoolean("statusCheck") ? (byte)1 : (byte)0); }
        catch (JSONException e) {}

        try {
            aidPara.setAcquirerID(Base64.decode(json.getString("acquirerID"), Base64.DEFAULT)); }
        catch (JSONException e) {}

        // The length fields set above are derived from the arrays, and toJson writes none of them,
        // so a round trip through JSON recomputes them on the way back in.
        return aidPara;
    }

    /**
     * Null byte arrays are omitted, and every single-byte field is always written in the range 0
     * to 255. Base64.DEFAULT wraps lines, so the strings can contain newlines. A JSONException stops
     * the conversion, and the partly filled object is still returned.
     */
    public static JSONObject toJson(EmvAidParaEntity aidPara) {
        // Every single-byte field appears in the output, but an array key appears only when that
        // array was set, so has() on an array key tells whether the entity held that array.
        JSONObject json = new JSONObject();
        try {
            byte[] val = aidPara.getAID();
            if (val != null) {
                json.put("aid", Base64.encodeToString(val, Base64.DEFAULT)); }
            // The mask turns the sign-extended byte into its unsigned value; for example, the byte
            // 0x9F is -97 in Java and is written as 159.
            json.put("appSelIndicator", aidPara.getAppSelIndicator() & 0xFF);
            json.put("terminalPriority", aidPara.getTerminalPriority() & 0xFF);
            json.put("maxTargetDomestic", aidPara.getMaxTargetDomestic() & 0xFF);
            json.put("targetPercentageDomestic", aidPara.getTargetPercentageDomestic() & 0xFF);
            val = aidPara.getTFL_Domestic();
            if (val != null) {
                json.put("tflDomestic", Base64.encodeToString(val, Base64.DEFAULT)); }
            val = aidPara.getThresholdValueDomestic();
            if (val != null) {
                json.put("thresholdValueDomestic", Base64.encodeToString(val, Base64.DEFAULT)); }
            json.put("maxTargetPercentageInt", aidPara.getMaxTargetPercentageInt() & 0xFF);
            json.put("targetPercentageInt", aidPara.getTargetPercentageInt() & 0xFF);
            val = aidPara.getTFL_International();
            if (val != null) {
                json.put("tflInternational", Base64.encodeToString(val, Base64.DEFAULT)); }
            val = aidPara.getThresholdValueInt();
            if (val != null) {
                json.put("thresholdValueInt", Base64.encodeToString(val, Base64.DEFAULT)); }
            val = aidPara.getTermAppVer();
            if (val != null) {
                json.put("termAppVer", Base64.encodeToString(val, Base64.DEFAULT)); }
            val = aidPara.getMerCateCode();
            if (val != null) {
                json.put("merCateCode", Base64.encodeToString(val, Base64.DEFAULT)); }
            json.put("transCateCode", aidPara.getTransCateCode() & 0xFF);
            val = aidPara.getTrnCurrencyCode();
            if (val != null) {
                json.put("trnCurrencyCode", Base64.encodeToString(val, Base64.DEFAULT)); }
            val = aidPara.getTermCountryCode();
            if (val != null) {
                json.put("termCountryCode", Base64.encodeToString(val, Base64.DEFAULT)); }
            val = aidPara.getTAC_Default();
            if (val != null) {
                json.put("tacDefault", Base64.encodeToString(val, Base64.DEFAULT)); }
            val = aidPara.getTAC_Denial();
            if (val != null) {
                json.put("tacDenial", Base64.encodeToString(val, Base64.DEFAULT)); }
            val = aidPara.getTAC_Online();
            if (val != null) {
                json.put("tacOnline", Base64.encodeToString(val, Base64.DEFAULT)); }
            val = aidPara.getDDOL();
            if (val != null) {
                json.put("ddol", Base64.encodeToString(val, Base64.DEFAULT)); }
            val = aidPara.getTDOL();
            if (val != null) {
                json.put("tdol", Base64.encodeToString(val, Base64.DEFAULT)); }
            json.put("trnCurrencyExp", aidPara.getTrnCurrencyExp() & 0xFF);
            val = aidPara.getEC_TFL();
            if (val != null) {
                json.put("ecTfl", Base64.encodeToString(val, Base64.DEFAULT)); }
            json.put("termType", aidPara.getTermType() & 0xFF);
            val = aidPara.getTermCap();
            if (val != null) {
                json.put("termCap", Base64.encodeToString(val, Base64.DEFAULT)); }
            val = aidPara.getAddTermCap();
            if (val != null) {
                json.put("addTermCap", Base64.encodeToString(val, Base64.DEFAULT)); }
            val = aidPara.getRFOfflineLimit();
            if (val != null) {
                json.put("rfOfflineLimit", Base64.encodeToString(val, Base64.DEFAULT)); }
            val = aidPara.getRFTransLimit();
            if (val != null) {
                json.put("rfTransLimit", Base64.encodeToString(val, Base64.DEFAULT)); }
            val = aidPara.getRFCVMLimit();
            if (val != null) {
                json.put("rfCvmLimit", Base64.encodeToString(val, Base64.DEFAULT)); }
            val = aidPara.getTransProp();
            if (val != null) {
                json.put("transProp", Base64.encodeToString(val, Base64.DEFAULT)); }
            byte sc = aidPara.getStatusCheck();
            // Only 1 and 0 map to a boolean. Any other stored value, such as 2, leaves statusCheck
            // out, and fromJson then keeps the entity's default for it.
            if (sc == 1) {
                json.put("statusCheck", true);
            } else if (sc == 0) {
                json.put("statusCheck", false);
            }
            val = aidPara.getAcquirerID();
            if (val != null) {
                json.put("acquirerID", Base64.encodeToString(val, Base64.DEFAULT)); }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}

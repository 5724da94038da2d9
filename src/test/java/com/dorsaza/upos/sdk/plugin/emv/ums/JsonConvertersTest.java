/*
 * Checks three JSON converters for EMV entities: AID parameters and CA public keys go from JSON to
 * an entity and back, and a card log entity built from raw TLV bytes is read out into JSON fields.
 * Byte arrays travel as Base64 text and single-byte fields as ints. Keys that are absent from the
 * input, or whose entity field stayed null, are left out of the output.
 */
package com.dorsaza.upos.sdk.plugin.emv.ums;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorsaza.upos.sdk.emv.EmvAidParaEntity;
import com.dorsaza.upos.sdk.emv.EmvCapkEntity;
import com.dorsaza.upos.sdk.emv.EmvCardLogEntity;
import com.dorsaza.upos.sdk.utils.common.ByteUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonConvertersTest {

    @Test
    public void aidCapkAndCardLogConvert() throws Exception {
        EmvAidParaEntity aid = AidParaJsonConverter.fromJson(new JSONObject(
                "{\"aid\":\"oAAAAzMBAQ==\",\"terminalPriority\":1,\"ddol\":\"nzcE\",\"statusCheck\":true}"));
        // No length keys are given, so fromJson derives AID_Length and DDOL_Length from the
        // decoded Base64 values, 7 and 3 bytes.
        assertEquals(7, aid.getAID_Length());
        assertEquals(3, aid.getDDOL_Length());
        JSONObject aidJson = AidParaJsonConverter.toJson(aid);
        // toJson's Base64 text ends with a newline while fromJson accepted the same text without
        // one, so the round trip is compared with the newline included.
        assertEquals("oAAAAzMBAQ==\n", aidJson.getString("aid"));
        assertEquals(1, aidJson.getInt("terminalPriority"));
        assertTrue(aidJson.getBoolean("statusCheck"));

        EmvCapkEntity capk = CapkJsonConverter.fromJson(new JSONObject(
                "{\"rid\":\"oAAAAzM=\",\"capkIndex\":8,\"lengthOfCapkModulus\":300,\"capkExponent\":\"Aw==\"}"));
        assertArrayEquals(ByteUtils.hexString2ByteArray("A000000333"), capk.getRID());
        JSONObject capkJson = CapkJsonConverter.toJson(capk);
        assertEquals(8, capkJson.getInt("capkIndex"));
        assertEquals(300, capkJson.getInt("lengthOfCapkModulus"));
        assertEquals("Aw==\n", capkJson.getString("capkExponent"));

        JSONObject log = CardLogJsonConverter.toJson(new EmvCardLogEntity(
                ByteUtils.hexString2ByteArray("9F02060000000010009F3602002A9C0100")));
        // The TLV holds tag 9F02 with the 6 bytes 000000001000, then 9F36 with the 2 bytes 002A,
        // which is 42, then 9C with one byte; no date tag is present, so isDateExist is false.
        assertEquals("000000001000", log.getString("amt"));
        assertEquals(42, log.getInt("atc"));
        assertTrue(log.getBoolean("is9Cexist"));
        assertFalse(log.getBoolean("isDateExist"));
        assertEquals("nwIGAAAAABAAnzYCACqcAQA=\n", log.getString("tlv"));
    }

    @Test
    public void singleBytesAreCastAndMaskedBack() throws Exception {
        EmvAidParaEntity aid = AidParaJsonConverter.fromJson(new JSONObject("{\"appSelIndicator\":200,\"termType\":256}"));
        // fromJson casts ints to byte, so 200 becomes 200 - 256 = -56 and 256 wraps to 0; toJson
        // reads the byte back unsigned, so -56 comes out as 200 again.
        assertEquals(-56, aid.getAppSelIndicator());
        assertEquals(0, aid.getTermType());
        assertEquals(200, AidParaJsonConverter.toJson(aid).getInt("appSelIndicator"));
        // statusCheck other than 0 or 1 leaves the key out.
        aid.setStatusCheck((byte) 2);
        assertFalse(AidParaJsonConverter.toJson(aid).has("statusCheck"));

        EmvCapkEntity capk = CapkJsonConverter.fromJson(new JSONObject("{\"capkIndex\":200}"));
        assertEquals(-56, capk.getCA_PKIndex());
        assertEquals(200, CapkJsonConverter.toJson(capk).getInt("capkIndex"));
    }

    @Test
    public void missingKeysKeepDefaultsAndAreLeftOut() throws Exception {
        // A wrongly typed value ("x" for termType) is ignored rather than failing, and the field
        // keeps its default 0.
        EmvAidParaEntity aid = AidParaJsonConverter.fromJson(new JSONObject("{\"termType\":\"x\"}"));
        assertNull(aid.getAID());
        assertEquals(0, aid.getTermType());
        JSONObject aidJson = AidParaJsonConverter.toJson(aid);
        assertFalse(aidJson.has("aid"));
        // statusCheck is still written when its byte is the default 0, as false; only object
        // fields that stayed null, such as aid, are left out.
        assertFalse(aidJson.getBoolean("statusCheck"));

        assertNull(CapkJsonConverter.fromJson(new JSONObject()).getRID());
        assertFalse(CapkJsonConverter.toJson(CapkJsonConverter.fromJson(new JSONObject())).has("capkModulus"));
    }
}

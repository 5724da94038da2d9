/*
 * Tests PosTongEntry's nfcReadData action against an RF CPU card placed on the device. The service
 * code passed from JS is built as TLV: a 61 template holding the card's AID under 4F and, under
 * 91, the key index (8F) and the key value (90). The entry uses it to reach the card and returns
 * the card's record data through the callback. Invalid arguments end with exec code 2 and a
 * callback carrying innerCode 1 and a null second value.
 */
package com.dorsaza.upos.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorsaza.upos.sdk.action.nfc.TlvItem;
import com.dorsaza.upos.sdk.utils.common.ByteUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.device.DeviceServiceStandIn;
import standin.device.SimCard;
import standin.js.JsRuntimeStandIn;

@RunWith(RobolectricTestRunner.class)
public class PosTongEntryTest {
    private final PosTongEntry entry = new PosTongEntry();
    private final JsRuntimeStandIn js = new JsRuntimeStandIn("test");
    private final SimCard card = new SimCard();
    private String serviceCode;

    @Before
    public void insertCard() {
        DeviceServiceStandIn device = DeviceServiceStandIn.login();
        card.slot = "RF";
        card.type = "CPUCARD";
        card.cardNo = "6212345678901234";
        card.aid = "F0000000010203";
        card.keyIndex = "01";
        card.key = "0123456789ABCDEFFEDCBA9876543210";
        // The record data the card answers with; the result asserted below starts with the card
        // number under tag 5A.
        card.records = "9F0401009F0801009F0A01009F0201009F0D0101";
        device.card = card;
        // merage joins the two encoded TLVs. keyIndex goes in as the bytes of the string "01", not
        // as hex.
        byte[] key = ByteUtils.merage(TlvItem.create("8F", card.keyIndex.getBytes()).toBytes(),
                TlvItem.create("90", ByteUtils.hexString2ByteArray(card.key)).toBytes());
        serviceCode = ByteUtils.byteArray2HexString(TlvItem.create("61", ByteUtils.merage(
                TlvItem.create("4F", ByteUtils.hexString2ByteArray(card.aid)).toBytes(),
                TlvItem.create("91", key).toBytes())).toBytes());
    }

    /**
     * Uses a fixed moduleNo and posts the array [callback id, options, service code].
     */
    private int read(String amount, String aid, String versionNo) throws Exception {
        JSONObject options = new JSONObject().put("amount", amount).put("aid", aid)
                .put("moduleNo", "MODEL-0000000001").put("versionNo", versionNo);
        return entry.exec(null, "nfcReadData", new JSONArray().put("cb").put(options).put(serviceCode), js).getCode();
    }

    @Test
    public void readsTheCardsDataThroughTheCallback() throws Exception {
        assertEquals(0, read("000000001000", card.aid, "V1.02.03"));
        JSONArray result = js.await();
        assertTrue(result.isNull(0));
        // The result data starts with tag 5A, length 08 and the card number.
        assertTrue(result.getJSONObject(1).getString("data").startsWith("5A08" + card.cardNo));
    }

    /** Without an AID, amount needs 12 characters and versionNo 8, and the AID list picks the card's. Bad args: 2, no callback. */
    @Test
    public void argumentRules() throws Exception {
        // With no AID, "1000" is short of 12 characters, so exec gives 2 and the callback reports
        // the argument error.
        assertEquals(2, read("1000", "", "V1.02.03"));
        assertEquals("[{\"innerCode\":1,\"message\":\"参数错误\"},null]", js.await().toString());
        // "V1" is short of 8 characters; js.await() only drains that error callback.
        assertEquals(2, read("000000001000", "", "V1"));
        js.await();
        // With an empty aid and valid arguments, the entry takes the AID from the service code and
        // reads successfully.
        assertEquals(0, read("000000001000", "", "V1.02.03"));
        assertTrue(js.await().isNull(0));
        // An options value that is not a JSON object also gives 2.
        assertEquals(2, entry.exec(null, "nfcReadData", new JSONArray().put("cb").put("not an object"), js).getCode());
        // An unknown action returns null instead of a result, and nothing is left pending on js.
        assertNull(entry.exec(null, "nfcWrite", new JSONArray(), js));
        assertTrue(js.events.isEmpty());
    }
}

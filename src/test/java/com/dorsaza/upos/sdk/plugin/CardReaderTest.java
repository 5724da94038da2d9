/*
 * Drives the JS-facing CardReader. readCard takes slot and type names and asks the device for a
 * card. A CardReaderListener turns the device's card info into JSON, delivered to the
 * JsRuntimeStandIn callback as [error, data]. Only one read may be pending at a time: the reader
 * holds it in currentListener and clears it when a result is delivered. CardNames converts between
 * JS names and the SDK's slot, card type and PSAM enums, and CardDataJson builds the per-track
 * objects for swiped cards.
 */
package com.dorsaza.upos.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.dorsaza.upos.sdk.card.psam.PsamSlotNoEnum;
import com.dorsaza.upos.sdk.cardslot.CardInfoEntity;
import com.dorsaza.upos.sdk.cardslot.CardSlotTypeEnum;
import com.dorsaza.upos.sdk.cardslot.CardTypeEnum;
import com.dorsaza.upos.sdk.cardslot.LrcEnum;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.device.DeviceServiceStandIn;
import standin.device.SimCard;
import standin.js.JsRuntimeStandIn;

@RunWith(RobolectricTestRunner.class)
public class CardReaderTest {
    /**
     * Slot and card type names as JS passes them; they must match the CardNames spellings exactly.
     */
    private static final String[] SLOTS = {"SWIPE", "ICC1"};
    private static final String[] TYPES = {"MAGCARD", "M1CARD"};

    @Test
    public void readsSwipedAndIcCardsAsJson() throws Exception {
        DeviceServiceStandIn device = DeviceServiceStandIn.login();
        JsRuntimeStandIn js = new JsRuntimeStandIn("test");
        CardReader reader = new CardReader();
        device.card = new SimCard();
        device.card.slot = "SWIPE";
        // Only track 2 is set, so tracks 1 and 3 come back with just an error message, with no
        // flag and no data.
        device.card.track2 = "6222020000000001=2512101";
        // readCard returns 0 when the read starts; the card data arrives later through js.await().
        assertEquals(0, reader.readCard(SLOTS, TYPES, 1000, js));
        JSONArray result = js.await();
        assertEquals("[null,{\"type\":\"MAGCARD\",\"slot\":\"SWIPE\",\"data\":{"
                + "\"track1\":{\"errMsg\":\"get track info fail\"},"
                + "\"track2\":{\"flag\":\"SUCCESS\",\"errMsg\":\"SUCCESS\",\"data\":\"6222020000000001=2512101\"},"
                + "\"track3\":{\"errMsg\":\"get track info fail\"}}}]", result.toString());
        // Delivering the result clears currentListener. That is what lets the second readCard
        // below start instead of returning 1.
        assertNull(reader.currentListener);

        device.card.slot = "ICC1";
        device.card.type = "M1CARD";
        device.card.cardNo = "8A91C3D4";
        assertEquals(0, reader.readCard(SLOTS, TYPES, 1000, js));
        // For an M1 card, data is the card number string rather than a track object.
        assertEquals("[null,{\"type\":\"M1CARD\",\"slot\":\"ICC1\",\"data\":\"8A91C3D4\"}]", js.await().toString());
    }

    @Test
    public void oneReadAtATimeAndUnknownNamesRefused() throws Exception {
        DeviceServiceStandIn.login();
        JsRuntimeStandIn js = new JsRuntimeStandIn("test");
        CardReader reader = new CardReader();
        // Lower-case "swipe" is not a known slot name, so readCard returns 2 without starting a
        // read.
        assertEquals(2, reader.readCard(new String[]{"swipe"}, TYPES, 1000, js));
        // No card is set, so this read stays pending for up to 60 s, and the next call is refused
        // with 1.
        assertEquals(0, reader.readCard(SLOTS, TYPES, 60000, js));
        assertEquals(1, reader.readCard(SLOTS, TYPES, 60000, js));
    }

    @Test
    public void failedReadGivesInnerCode9OnTimeoutElse1() throws Exception {
        JsRuntimeStandIn js = new JsRuntimeStandIn("test");
        CardReader reader = new CardReader();
        CardInfoEntity entity = new CardInfoEntity();
        entity.setmSlotType(CardSlotTypeEnum.RF);
        // Setting currentListener and registering it with js by hand does what readCard would, so
        // onCardInfo can be driven without a device.
        reader.currentListener = new CardReaderListener(reader);
        reader.registerListener(reader.currentListener, js);
        // Code -3 gives innerCode 9. The second element still carries the slot because the entity
        // has one.
        reader.currentListener.onCardInfo(-3, entity);
        assertEquals("[{\"innerCode\":9,\"message\":\"AcquireCard fail\"},{\"slot\":\"RF\"}]", js.await().toString());
        // A failed read clears currentListener just as a successful one does.
        assertNull(reader.currentListener);

        CardReaderListener listener = new CardReaderListener(reader);
        reader.registerListener(listener, js);
        // Any other failing code, here -1, gives innerCode 1, and an entity with no slot gives an
        // empty second object.
        listener.onCardInfo(-1, new CardInfoEntity());
        assertEquals("[{\"innerCode\":1,\"message\":\"AcquireCard fail\"},{}]", js.await().toString());
    }

    /** A read finding an industry card reports it; a type with no JS name is a mismatch. */
    @Test
    public void industryCardReportedUnnamedTypeRefused() throws Exception {
        JsRuntimeStandIn js = new JsRuntimeStandIn("test");
        CardReader reader = new CardReader();
        CardInfoEntity entity = new CardInfoEntity();
        entity.setmSlotType(CardSlotTypeEnum.ICC1);
        entity.setActuralEnterType(CardTypeEnum.INDUSTRYCARD);
        reader.currentListener = new CardReaderListener(reader);
        reader.registerListener(reader.currentListener, js);
        reader.currentListener.onCardInfo(0, entity);
        // An industry card reports its type and slot but no data field.
        assertEquals("[null,{\"type\":\"INDUSTRYCARD\",\"slot\":\"ICC1\"}]", js.await().toString());
        assertNull(reader.currentListener);

        // FALL_BACK has no JS name, so the same entity now ends in an error alone, with no second
        // element.
        entity.setActuralEnterType(CardTypeEnum.FALL_BACK);
        CardReaderListener listener = new CardReaderListener(reader);
        reader.registerListener(listener, js);
        listener.onCardInfo(0, entity);
        assertEquals("[{\"innerCode\":1,\"message\":\"Type dismatch\"}]", js.await().toString());
    }

    @Test
    public void cardNamesMapBothWays() {
        for (CardTypeEnum type : CardTypeEnum.values()) {
            String name = CardNames.cardTypeToName(type);
            // Every card type except FALL_BACK has a name that parses back to the same enum.
            // FALL_BACK maps to a null name and is compared as null.
            assertEquals(type == CardTypeEnum.FALL_BACK ? null : type, name == null ? null : CardNames.parseCardType(name));
        }
        for (CardSlotTypeEnum slot : CardSlotTypeEnum.values()) {
            // Slot names round-trip for every slot enum value.
            assertEquals(slot, CardNames.parseSlotType(CardNames.slotTypeToName(slot)));
        }
        assertEquals("MAGCARD", CardNames.cardTypeToName(CardTypeEnum.MAG_CARD));
        // PSAM names are parsed separately: parseSlotType rejects "PSAM1", while parsePsamSlot
        // accepts "PSAM2" and rejects a card slot name.
        assertNull(CardNames.parseSlotType("PSAM1"));
        assertEquals(PsamSlotNoEnum.PSAM2, CardNames.parsePsamSlot("PSAM2"));
        assertNull(CardNames.parsePsamSlot("ICC1"));
    }

    @Test
    public void trackFlagsFollowDataAndLrc() throws Exception {
        CardDataJson cardData = new CardDataJson();
        cardData.putTrackResult("t1", "A", LrcEnum.SUCCESS);
        cardData.putTrackResult("t2", "B", LrcEnum.FAILED);
        cardData.putTrackResult("t3", null, null);
        // putTrackResult only stages tracks; getData stays null until flushData builds the object.
        assertNull(cardData.getData());
        cardData.flushData();
        JSONObject data = cardData.getData();
        assertEquals("{\"flag\":\"SUCCESS\",\"errMsg\":\"SUCCESS\",\"data\":\"A\"}", data.getString("t1"));
        assertEquals("{\"flag\":\"FAILED\",\"errMsg\":\"FAILED\",\"data\":\"B\"}", data.getString("t2"));
        // A track with null data and a null LRC gets an object without a flag.
        assertFalse(data.getJSONObject("t3").has("flag"));
    }
}

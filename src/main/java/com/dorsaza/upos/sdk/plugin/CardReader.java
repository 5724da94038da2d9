/*
 * Turns the JS slot and card type names into enum sets, then starts one asynchronous read through
 * CardSlotManager with a listener registered against the caller's callback. currentListener acts
 * as the busy flag: while it is set, further reads are refused. buildSwipedCardData is a static
 * helper that packs a swiped card's type, slot and tracks into a CardDataJson.
 */
package com.dorsaza.upos.sdk.plugin;

import android.util.Log;

import com.dorsaza.upos.sdk.cardslot.CardInfoEntity;
import com.dorsaza.upos.sdk.cardslot.CardSlotManager;
import com.dorsaza.upos.sdk.cardslot.CardSlotTypeEnum;
import com.dorsaza.upos.sdk.cardslot.CardTypeEnum;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.hermes.CallbackContext;
import com.dorsaza.upos.sdk.hermes.PluginInstance;

import org.json.JSONException;

import java.util.HashSet;
import java.util.Set;

/**
 * Plugin instance reading cards through CardSlotManager. Only one read can be pending at a time;
 * its result reaches the callback through CardReaderListener.
 */
public class CardReader extends PluginInstance {

    private static final String TAG = "CardReader";

    /**
     * One manager per plugin instance, reused for every read.
     */
    CardSlotManager cardSlotManager = new CardSlotManager();
    /**
     * A successful readCard sets this; while it is non-null, readCard returns 1 without starting
     * anything.
     */
    CardReaderListener currentListener = null;

    /**
     * Reads a card from the slots and of the card types named as in CardNames, for up to timeout
     * ms. Returns 0 once the read has started, 1 while a read is pending and 2 for an unknown name.
     */
    public int readCard(String[] slotNames, String[] cardTypeNames, int timeout, CallbackContext cb)
            throws SdkException, CallServiceException {
        if (currentListener != null) {
            Log.w(TAG, "readCard: listener already exist");
            return 1;
        }
        // Both name lists are parsed before anything is registered, so a return of 2 leaves no
        // listener set. Duplicate names collapse in the sets.
        Set<CardSlotTypeEnum> slotTypes = new HashSet<CardSlotTypeEnum>();
        for (String name : slotNames) {
            CardSlotTypeEnum slotType = CardNames.parseSlotType(name);
            if (slotType == null) {
                return 2;
            }
            slotTypes.add(slotType);
        }
        Set<CardTypeEnum> cardTypes = new HashSet<CardTypeEnum>();
        for (String name : cardTypeNames) {
            CardTypeEnum cardType = CardNames.parseCardType(name);
            if (cardType == null) {
                return 2;
            }
            cardTypes.add(cardType);
        }
        // The listener is registered with the callback before the read starts, so the callback is
        // already in place when the manager first reports.
        currentListener = new CardReaderListener(this);
        registerListener(currentListener, cb);
        cardSlotManager.readCard(slotTypes, cardTypes, timeout, currentListener);
        return 0;
    }

    /**
     * The swiped card as JSON: its type, its slot and each track with its LRC check; null when it
     * can't be built.
     */
    static CardDataJson buildSwipedCardData(CardInfoEntity entity) {
        CardDataJson cardData = new CardDataJson();
        // Any of these calls can throw JSONException, and any one discards the whole object and
        // returns null, so flushData only runs after a complete build.
        try {
            cardData.setType(CardNames.cardTypeToName(entity.getActuralEnterType()));
            cardData.setSlot(CardNames.slotTypeToName(entity.getmSlotType()));
            cardData.putTrackResult("track1", entity.getTk1(), entity.getTk1Lrc());
            cardData.putTrackResult("track2", entity.getTk2(), entity.getTk2Lrc());
            cardData.putTrackResult("track3", entity.getTk3(), entity.getTk3Lrc());
        } catch (JSONException e) {
            Log.e(TAG, "card data failed: " + e);
            return null;
        }
        cardData.flushData();
        return cardData;
    }
}

/*
 * Checks the card-slot actions against DeviceServiceStandIn. ReadCardAction starts one reader per
 * requested slot and delivers only the first result. A per-slot reader run again after its result
 * delivers nothing more. StopReadAction stops the chosen slots, or all of them when given null,
 * before their timeouts fire. Time is advanced by idling the main looper's clock, so both card
 * results and timeout results show up only after idle.
 */
package com.dorsaza.upos.sdk.action.cardslot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.dorsaza.upos.sdk.action.cardslot.sub.ReadIccCardAction;
import com.dorsaza.upos.sdk.cardslot.CardInfoEntity;
import com.dorsaza.upos.sdk.cardslot.CardSlotTypeEnum;
import com.dorsaza.upos.sdk.cardslot.CardTypeEnum;
import com.dorsaza.upos.uapi.device.reader.icc.OnSearchIccCardListener;
import com.dorsaza.upos.uapi.device.reader.mag.OnSearchMagCardListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.device.DeviceServiceStandIn;
import standin.device.SimCard;

@RunWith(RobolectricTestRunner.class)
public class CardSlotActionsTest {
    private final List<String> results = new ArrayList<>();

    /**
     * Every card gets the same number and track 2 data; only the slot and the type differ between
     * tests.
     */
    private static SimCard card(String slot, String type) {
        SimCard card = new SimCard();
        card.slot = slot;
        card.type = type;
        card.cardNo = "6212345678901234";
        card.track2 = "6212345678901234=2912101";
        return card;
    }

    /**
     * idleFor also runs delayed tasks, so timeouts set within the given seconds fire; idle(0) runs
     * only what is already due.
     */
    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Reduces a result to "retCode slot enterType cardNo track2", so one string comparison checks
     * all five values.
     */
    private static String describe(int retCode, CardInfoEntity info) {
        return retCode + " " + info.getmSlotType() + " " + info.getActuralEnterType() + " " + info.getCardNo() + " " + info.getTk2();
    }

    @Test
    public void readCardOnIccRfAndSwipeDeliversOnlyTheFirstResult() throws Exception {
        DeviceServiceStandIn device = DeviceServiceStandIn.login();
        device.card = card("RF", "CPUCARD");
        Set<CardTypeEnum> types = EnumSet.of(CardTypeEnum.CPUCARD, CardTypeEnum.MAG_CARD);
        ReadCardAction read = new ReadCardAction(EnumSet.of(CardSlotTypeEnum.ICC1, CardSlotTypeEnum.RF, CardSlotTypeEnum.SWIPE),
                types, 1000, (retCode, info) -> results.add(describe(retCode, info)), null);
        // Only the RF slot has the card, so it answers first; ICC1 and SWIPE can only end by
        // timing out.
        read.execute(null);
        // ICC1 and SWIPE time out later; their results are dropped
        idle(2);
        assertEquals(List.of("0 RF CPUCARD 6212345678901234 null"), results);
        // An empty set from getRet is what this run leaves; no slot is reported in it.
        assertEquals(Set.of(), read.getRet());
        assertEquals(ReadState.LISTENED, read.state);
        // IC/RF readers are not asked for magnetic cards
        assertFalse(types.contains(CardTypeEnum.MAG_CARD));

        device.card = card("SWIPE", null);
        new ReadCardAction(EnumSet.of(CardSlotTypeEnum.SWIPE), EnumSet.of(CardTypeEnum.MAG_CARD), 1000,
                (retCode, info) -> results.add(describe(retCode, info)), null).execute(null);
        idle(0);
        // A swiped card reports MAG_CARD as its enter type even though its type is null, and only
        // this result carries track 2, whereas the RF CPU card gave null.
        assertEquals("0 SWIPE MAG_CARD 6212345678901234 6212345678901234=2912101", results.get(1));
    }

    @Test
    public void iccActionRunAgainAfterItsResultDropsTheNewResult() throws Exception {
        DeviceServiceStandIn device = DeviceServiceStandIn.login();
        device.card = card("ICC1", "CPUCARD");
        ReadCardAction read = new ReadCardAction(EnumSet.of(CardSlotTypeEnum.ICC1), EnumSet.of(CardTypeEnum.CPUCARD), 1000, null, null);
        // Setting the parent's state by hand makes the ICC action treat its parent as still
        // listening, so the first result is delivered; the second run's result is dropped.
        read.state = ReadState.START_LISTENER;
        ReadIccCardAction icc = new ReadIccCardAction(1000, (retCode, info) -> results.add(describe(retCode, info)),
                CardSlotTypeEnum.ICC1, EnumSet.of(CardTypeEnum.CPUCARD), read);
        icc.execute(null);
        idle(0);
        icc.execute(null);
        idle(0);
        assertEquals(List.of("0 ICC1 CPUCARD 6212345678901234 null"), results);
    }

    @Test
    public void stopReadStopsRfAtr() throws Exception {
        DeviceServiceStandIn.login();
        new ReadCardAction(EnumSet.of(CardSlotTypeEnum.RFATR), EnumSet.of(CardTypeEnum.CPUCARD), 1000,
                (retCode, info) -> results.add(describe(retCode, info)), null).execute(null);
        // Stopping RFATR right after starting it means no result arrives, not even a timeout after
        // two seconds.
        new StopReadAction(EnumSet.of(CardSlotTypeEnum.RFATR)).execute(null);
        idle(2);
        assertEquals(List.of(), results);
    }

    @Test
    public void stopReadStopsTheChosenSlotsOrAll() throws Exception {
        DeviceServiceStandIn.login();
        // Each slot's Bundle carries its "timeout", optional "cardTypes" and a "listener" binder
        // that receives onSearchResult.
        Map<CardSlotTypeEnum, Bundle> bundles = new EnumMap<>(CardSlotTypeEnum.class);
        Bundle icc = new Bundle();
        icc.putInt("timeout", 1000);
        icc.putStringArray("cardTypes", new String[]{"CPUCARD"});
        icc.putBinder("listener", new OnSearchIccCardListener.Stub() {
            @Override
            public void onSearchResult(int retCode, Bundle bundle) {
                results.add("ICC1 " + retCode);
            }
        });
        Bundle swipe = new Bundle();
        swipe.putInt("timeout", 1000);
        swipe.putBinder("listener", new OnSearchMagCardListener.Stub() {
            @Override
            public void onSearchResult(int retCode, Bundle bundle) {
                results.add("SWIPE " + retCode);
            }
        });
        bundles.put(CardSlotTypeEnum.ICC1, icc);
        bundles.put(CardSlotTypeEnum.SWIPE, swipe);
        ReadMultiSlotAction multi = new ReadMultiSlotAction(bundles);
        multi.execute(null);
        assertTrue((Boolean) multi.getRet());
        new StopReadAction(EnumSet.of(CardSlotTypeEnum.SWIPE)).execute(null);
        idle(2);
        // SWIPE was stopped, so only ICC1 reports, with the -3 it gives on timeout.
        assertEquals(List.of("ICC1 -3"), results);

        multi.execute(null);
        // A null slot set stops every slot, so the second run adds no result at all.
        new StopReadAction(null).execute(null);
        idle(2);
        assertEquals(List.of("ICC1 -3"), results);
    }
}

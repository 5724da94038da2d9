/*
 * Starts a card search on every requested slot at once and collects the slots whose search could
 * not start. For each slot type, execute builds one sub-action: chip and contactless slots use
 * ReadIccCardAction, and the swipe slot uses ReadSwipeCardAction, each handed this object. It then
 * runs them all while holding this object's monitor. The public state field is shared with those
 * sub-actions, whose callbacks lock this same object and let the first result that finds
 * START_LISTENER claim it.
 */
package com.dorsaza.upos.sdk.action.cardslot;

import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.cardslot.sub.ReadIccCardAction;
import com.dorsaza.upos.sdk.action.cardslot.sub.ReadSwipeCardAction;
import com.dorsaza.upos.sdk.cardslot.CardSlotTypeEnum;
import com.dorsaza.upos.sdk.cardslot.CardTypeEnum;
import com.dorsaza.upos.sdk.cardslot.OnCardInfoListener;
import com.dorsaza.upos.sdk.exception.CallServiceException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReadCardAction extends Action {
    private static final String TAG = "ReadCardAction";
    private Set slotTypes;
    private int timeout;
    private OnCardInfoListener listener;
    private Set cardTypes;
    private Map options;

    public ReadCardAction(Set set, Set cardTypes, int timeout, OnCardInfoListener listener, Map map) {
        this.slotTypes = set;
        this.timeout = timeout;
        this.listener = listener;
        this.cardTypes = cardTypes;
        options = map;
    }

    /**
     * Starts as LISTENED, so a callback before execute is ignored; it stays START_ACTION if no
     * requested slot is ICC, RF or swipe.
     */
    public ReadState state = ReadState.LISTENED;

    @Override
    public void execute(String arg) throws CallServiceException {
        state = ReadState.START_ACTION;
        List<Action> readCardActions = new ArrayList<Action>();
        Iterator<CardSlotTypeEnum> ite = slotTypes.iterator();
        while (ite.hasNext()) {
            CardSlotTypeEnum cardSlotTypeEnum = (CardSlotTypeEnum) ite.next();
            switch (cardSlotTypeEnum) {
                case ICC1:
                case ICC2:
                case ICC3:
                case RF:
                case RFATR:
                    try {
                        // This is the caller's own set, stored without copying, and MAG_CARD
                        // leaves it before the chip reader takes its names; a set that rejects
                        // removal only logs and keeps it.
                        cardTypes.remove(CardTypeEnum.MAG_CARD);
                    } catch (UnsupportedOperationException e) {
                        Log.e(TAG, String.valueOf(e.getMessage()));
                    }
                    ReadIccCardAction readInsertCardAction = new ReadIccCardAction(timeout, listener, cardSlotTypeEnum, cardTypes, this);
                    state = ReadState.START_LISTENER;
                    readCardActions.add(readInsertCardAction);
                    break;
                case SWIPE:
                    ReadSwipeCardAction readSwipeCardAction = new ReadSwipeCardAction(timeout, listener, this, options);
                    state = ReadState.START_LISTENER;
                    readCardActions.add(readSwipeCardAction);
                    break;
                default:
                    break;
            }
        }
        // Every sub-action starts while this lock is held, so callbacks that synchronize on this
        // object wait until the loop ends.
        synchronized (this) {
            Set<CardSlotTypeEnum> ret = new HashSet<CardSlotTypeEnum>();
            Iterator<Action> it = readCardActions.iterator();
            while (it.hasNext()) {
                Action action = it.next();
                action.execute(null);
                // From ReadIccCardAction a non-null result names a slot that could not start; for
                // example, with ICC1 and RF requested and no reader 7, mRet becomes {RF}.
                CardSlotTypeEnum r = (CardSlotTypeEnum) action.getRet();
                if (r != null) {
                    ret.add(r);
                }
            }
            mRet = ret;
        }
    }

}

/*
 * Starts a magnetic stripe search that belongs to a ReadCardAction run. execute hands the reader
 * an OnSearchMagCardListenerWrapper; when the reader answers, the wrapper claims the run by moving
 * its state from START_LISTENER to LISTENED under the ReadCardAction's lock, builds a
 * CardInfoEntity from the bundle and passes it to the OnCardInfoListener. Clearing readCardAction
 * afterwards makes the wrapper deliver at most once.
 */
package com.dorsaza.upos.sdk.action.cardslot.sub;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.DeviceEngineHolder;
import com.dorsaza.upos.sdk.action.cardslot.ReadCardAction;
import com.dorsaza.upos.sdk.action.cardslot.ReadState;
import com.dorsaza.upos.sdk.cardslot.CardInfoEntity;
import com.dorsaza.upos.sdk.cardslot.CardSlotTypeEnum;
import com.dorsaza.upos.sdk.cardslot.CardTypeEnum;
import com.dorsaza.upos.sdk.cardslot.LrcEnum;
import com.dorsaza.upos.sdk.cardslot.OnCardInfoListener;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.device.reader.mag.OnSearchMagCardListener;
import com.dorsaza.upos.uapi.engine.DeviceServiceEngine;

import java.util.Map;

/**
 * Starts a search on the magnetic stripe reader. mRet is null when the search started and SWIPE
 * when it could not; the card arrives later through OnSearchMagCardListenerWrapper, which competes
 * with the other slots of the same ReadCardAction like the ICC/RF wrappers.
 */
public class ReadSwipeCardAction extends Action {

    private final String tag = "ReadSwipeCardAction";
    private int timeout;
    /**
     * Passed unchanged to the reader's searchCard as its third argument.
     */
    private Map options;
    OnCardInfoListener listener;
    /**
     * Shared with the other slots' wrappers; its lock and state decide which slot reports the
     * card, and it is set to null once this wrapper has delivered.
     */
    ReadCardAction readCardAction;

    public ReadSwipeCardAction(int timeout, OnCardInfoListener listener, ReadCardAction readCardAction, Map options) {
        this.timeout = timeout;
        this.listener = listener;
        this.readCardAction = readCardAction;
        this.options = options;
    }

    @Override
    public void execute(String arg) throws CallServiceException {
        try {
            // null means the search was started; SWIPE is stored only when there is no engine.
            mRet = null;
            DeviceServiceEngine dse = DeviceEngineHolder.getInstance().getDeviceServiceEngine();
            if (dse == null) {
                mRet = CardSlotTypeEnum.SWIPE;
                if (listener != null) {
                    // Without an engine the listener hears -1 with no card at once, and no search
                    // runs.
                    listener.onCardInfo(-1, null);
                }
                return;
            }
            // Returns before any card is read; the result arrives later through the wrapper's
            // binder callback.
            dse.getMagCardReader().searchCard(new OnSearchMagCardListenerWrapper(), timeout, options);
        } catch (RemoteException e) {
            Log.d(tag, "searchcard with remote exception", e);
            throw new CallServiceException();
        }
    }

    class OnSearchMagCardListenerWrapper extends OnSearchMagCardListener.Stub {

        @Override
        public void onSearchResult(int retCode, Bundle bundle) throws RemoteException {
            // A result after this action already delivered one is dropped.
            if (readCardAction == null) {
                return;
            }
            // waits until ReadCardAction.execute has started every reader
            synchronized (readCardAction) {
                Log.d(tag, "sync init done");
                // A run not yet at START_LISTENER, or one another slot already moved to LISTENED,
                // drops this result, so only one slot wins per run.
                if (readCardAction.state != ReadState.START_LISTENER) {
                    Log.d(tag, "callback not inited or called");
                    return;
                }
                // The state changes inside the lock, so two readers answering together cannot both
                // pass the check.
                readCardAction.state = ReadState.LISTENED;
            }
            CardInfoEntity cardInfoEntity = new CardInfoEntity();
            cardInfoEntity.setActuralEnterType(CardTypeEnum.MAG_CARD);
            cardInfoEntity.setmSlotType(CardSlotTypeEnum.SWIPE);
            // A null bundle still reports retCode, with an entity carrying only the enter type and
            // the slot.
            if (bundle != null) {
                cardInfoEntity.setCardNo(bundle.getString("PAN"));
                cardInfoEntity.setTk1(bundle.getString("TRACK1"));
                cardInfoEntity.setTk2(bundle.getString("TRACK2"));
                cardInfoEntity.setTk3(bundle.getString("TRACK3"));
                // The LRC ints index LrcEnum.values(); a missing key reads as 0 and selects the
                // first constant, so each int must be a valid ordinal.
                cardInfoEntity.setTk1Lrc(LrcEnum.values()[bundle.getInt("TRACK1_LRC")]);
                cardInfoEntity.setTk2Lrc(LrcEnum.values()[bundle.getInt("TRACK2_LRC")]);
                cardInfoEntity.setTk3Lrc(LrcEnum.values()[bundle.getInt("TRACK3_LRC")]);
            }
            if (listener != null) {
                // The listener is called outside the lock, after the run has already been claimed.
                listener.onCardInfo(retCode, cardInfoEntity);
            }
            // Cleared after delivery so the early null check drops any later call on this wrapper.
            readCardAction = null;
        }
    }
}

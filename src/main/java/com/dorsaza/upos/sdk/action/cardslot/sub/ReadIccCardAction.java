/*
 * Starts an asynchronous search on one chip or contactless reader and delivers the outcome to an
 * OnCardInfoListener. execute maps the slot type to a reader number, 1 to 3 for ICC1 to ICC3 and 7
 * for RF or RFATR. It passes that reader a callback wrapper together with the timeout and the
 * allowed card type names. When the engine or the reader is missing, mRet is set to the slot and
 * the listener gets an error at once. The wrapper's callback coordinates with the owning
 * ReadCardAction through that object's monitor and state, so only one slot's result among all
 * started searches reaches the listener.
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
import com.dorsaza.upos.sdk.cardslot.OnCardInfoListener;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.utils.common.ByteUtils;
import com.dorsaza.upos.uapi.device.reader.icc.IccCardReader;
import com.dorsaza.upos.uapi.engine.DeviceServiceEngine;

import java.util.Iterator;
import java.util.Set;

public class ReadIccCardAction extends Action {

    private final String tag = "ReadInsertCardAction";
    private int timeout;
    /**
     * Card type names in the set's iteration order, passed to searchCard as strings.
     */
    private String[] cardTypeNames;
    private CardSlotTypeEnum slotType;
    OnCardInfoListener listener;
    /**
     * The owning multi-slot action, which is also the lock and shared state for the callback; it
     * is cleared once this action delivers a result.
     */
    ReadCardAction readCardAction;

    public ReadIccCardAction(int timeout, OnCardInfoListener listener, CardSlotTypeEnum cardSlotType, Set types,
                             ReadCardAction readCardAction) {
        this.timeout = timeout;
        this.listener = listener;
        this.readCardAction = readCardAction;
        this.slotType = cardSlotType;
        // The array is sized from the set before iterating, so it holds exactly one name per
        // element.
        cardTypeNames = new String[types.size()];
        int i = 0;
        Iterator<CardTypeEnum> iterator = types.iterator();
        while (iterator.hasNext()) {
            cardTypeNames[i] = iterator.next().toString();
            i++;
        }
    }

    @Override
    public void execute(String arg) throws CallServiceException {

        try {
            // Cleared on each call, so a search that starts leaves null and ReadCardAction does
            // not count this slot as failed.
            mRet = null;
            DeviceServiceEngine dse = DeviceEngineHolder.getInstance().getDeviceServiceEngine();
            if (dse == null) {
                mRet = slotType;
                notifyError();
                return;
            }
            switch (slotType) {
                case ICC1:
                    IccCardReader iccCardReader = dse.getIccCardReader(1);
                    if (iccCardReader != null) {
                        iccCardReader.searchCard(new OnSearchIccCardListenerWrapper(
                                iccCardReader, slotType), timeout, cardTypeNames);
                    } else {
                        mRet = slotType;
                        notifyError();
                    }
                    break;
                case ICC2:
                    iccCardReader = dse.getIccCardReader(2);
                    if (iccCardReader != null) {
                        iccCardReader.searchCard(new OnSearchIccCardListenerWrapper(
                                iccCardReader, slotType), timeout, cardTypeNames);
                    } else {
                        mRet = slotType;
                        notifyError();
                    }
                    break;
                case ICC3:
                    iccCardReader = dse.getIccCardReader(3);
                    if (iccCardReader != null) {
                        iccCardReader.searchCard(new OnSearchIccCardListenerWrapper(
                                iccCardReader, slotType), timeout, cardTypeNames);

                    } else {
                        mRet = slotType;
                        notifyError();
                    }
                    break;
                case RFATR:
                case RF:
                    iccCardReader = dse.getIccCardReader(7);
                    if (iccCardReader != null) {
                        iccCardReader.searchCard(new OnSearchIccCardListenerWrapper(
                                iccCardReader, slotType), timeout, cardTypeNames);
                    } else {
                        mRet = slotType;
                        notifyError();
                    }
                    break;
                default:
                    // Any other slot type only logs; mRet stays null and the listener hears
                    // nothing, so ReadCardAction leaves the slot out of its failed set.
                    Log.e(tag, "error ic slot type : " + slotType);

            }
        } catch (RemoteException e) {
            Log.d(tag, "searchcard with remote exception", e);
            throw new CallServiceException();
        }
    }

    /**
     * Reports a start failure as return code -1 with no card data. It does not change the owner's
     * state, so another slot's search can still deliver a card afterwards.
     */
    private void notifyError() {
        if (listener != null) {
            listener.onCardInfo(-1, null);
        }
    }

    /**
     * A callback from the reader service, one per started search, which keeps the reader and slot
     * so the result can record both.
     */
    class OnSearchIccCardListenerWrapper
            extends
            com.dorsaza.upos.uapi.device.reader.icc.OnSearchIccCardListener.Stub {

        private IccCardReader reader;
        private CardSlotTypeEnum slotType;

        public OnSearchIccCardListenerWrapper(
                IccCardReader iccCardReader, CardSlotTypeEnum cardSlotType) {
            this.reader = iccCardReader;
            this.slotType = cardSlotType;
        }

        @Override
        public void onSearchResult(int retCode, Bundle bundle) throws RemoteException {
            Log.d(tag, "sync wait init done");
            // A result after this action already delivered one is dropped.
            if (readCardAction == null) {
                return;
            }
            // waits until ReadCardAction.execute has started every reader
            synchronized (readCardAction) {
                Log.d(tag, "sync init done");
                // LISTENED here means another slot's callback claimed the result first, so this
                // later result is dropped.
                if (readCardAction.state != ReadState.START_LISTENER) {
                    Log.d(tag, "callback not inited or called");
                    return;
                }
                // Claims the result for this slot under the lock, so later callbacks from other
                // slots return at the check above.
                readCardAction.state = ReadState.LISTENED;
            }
            // Stores on the shared engine holder the reader that found the card; this happens
            // after the claim, so only the winning slot's reader is stored.
            DeviceEngineHolder.getInstance().setIccCardReader(reader);
            CardInfoEntity cardInfoEntity = new CardInfoEntity();
            // Maps the "CardType" string by comparing it with each constant's toString. A missing
            // bundle, key or value gives FALL_BACK, and an unmatched string gives null. For
            // example, CPUCARD.toString() yields CPUCARD, while MAG_CARD is never compared, so its
            // name gives null.
            CardTypeEnum cardTypeEnum = bundle == null
                    || !bundle.containsKey("CardType")
                    || bundle.getString("CardType") == null ? CardTypeEnum.FALL_BACK
                    : (bundle.getString("CardType").equals(
                    CardTypeEnum.AT24CXX.toString()) ? CardTypeEnum.AT24CXX
                    : bundle.getString("CardType").equals(
                    CardTypeEnum.AT88SC102.toString()) ? CardTypeEnum.AT88SC102
                    : bundle.getString("CardType").equals(
                    CardTypeEnum.AT88SC1604.toString()) ? CardTypeEnum.AT88SC1604
                    : bundle.getString("CardType").equals(
                    CardTypeEnum.AT88SC1608.toString()) ? CardTypeEnum.AT88SC1608
                    : bundle.getString("CardType").equals(
                    CardTypeEnum.CPUCARD.toString()) ? CardTypeEnum.CPUCARD
                    : bundle.getString("CardType")
                    .equals(CardTypeEnum.FALL_BACK
                            .toString()) ? CardTypeEnum.FALL_BACK
                    : bundle.getString("CardType").equals(
                    CardTypeEnum.FELICA.toString()) ? CardTypeEnum.FELICA
                            : bundle.getString("CardType").equals(
                                    CardTypeEnum.M1CARD.toString()) ? CardTypeEnum.M1CARD
                                    : bundle.getString("CardType").equals(
                                            CardTypeEnum.SLE44X2.toString()) ? CardTypeEnum.SLE44X2
                                            : bundle.getString("CardType").equals(
                                                    CardTypeEnum.SLE44X8
                                                            .toString()) ? CardTypeEnum.SLE44X8
                                                    : bundle.getString("CardType").equals(
                                                            CardTypeEnum.M0CARD
                                                                    .toString()) ? CardTypeEnum.M0CARD
                                                            : null);
            // The serial bytes are decoded as ASCII text into the card number; without them the
            // number stays unset.
            if (bundle != null && bundle.getByteArray("m1_sn") != null) {
                cardInfoEntity.setCardNo(ByteUtils.ascii2Str(bundle
                        .getByteArray("m1_sn")));
            }
            // Unlike m1_sn, only the key's presence is checked, so a key holding null passes null
            // on.
            if (bundle != null && bundle.containsKey("CardOther")) {
                cardInfoEntity.setCardOther(bundle.getByteArray("CardOther"));
            }
            cardInfoEntity.setActuralEnterType(cardTypeEnum);
            cardInfoEntity.setmSlotType(slotType);
            // The reader's return code is passed through unchanged with the entity.
            if (listener != null) {
                listener.onCardInfo(retCode, cardInfoEntity);
            }
            // Clears the owner link, so any further callback for this action returns at the first
            // check; the owner's state has already moved to LISTENED.
            readCardAction = null;
        }
    }
}

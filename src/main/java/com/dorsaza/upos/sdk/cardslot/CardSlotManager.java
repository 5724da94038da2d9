/*
 * Each method checks the main action held by DeviceEngineHolder, then builds a one-shot Action and
 * calls execute on it directly; a read's card is delivered to the listener rather than returned.
 * With no main action, or with one that is not LOGINED, both methods log the current main action
 * and throw SdkException.
 */
package com.dorsaza.upos.sdk.cardslot;

import android.util.Log;

import com.dorsaza.upos.sdk.SdkService;
import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.DeviceEngineHolder;
import com.dorsaza.upos.sdk.action.base.MainActionStatus;
import com.dorsaza.upos.sdk.action.cardslot.ReadCardAction;
import com.dorsaza.upos.sdk.action.cardslot.StopReadAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;

import java.util.Set;

/**
 * Reads cards from the card slots. Every call needs a main action whose status is LOGINED.
 */
public class CardSlotManager implements SdkService {
	private static final String logTag = "CardSlotManager";

	/**
	 * Searches every slot for up to timeout ms; the first card found reaches listener. Returns the
	 * slots whose search could not be started.
	 */
	public Set<CardSlotTypeEnum> readCard(Set<CardSlotTypeEnum> slotTypes, Set<CardTypeEnum> cardTypes,
			int timeout, OnCardInfoListener listener) throws SdkException, CallServiceException {
		if ((DeviceEngineHolder.getMainAction() != null)
				&& (DeviceEngineHolder.getMainAction().getStatus() == MainActionStatus.LOGINED)) {
			Action action = new ReadCardAction(slotTypes, cardTypes, timeout, listener, null);
			action.execute(null);
			// The cast is checked at runtime: a result that is not a Set throws
			// ClassCastException, and null is returned as null.
			return (Set<CardSlotTypeEnum>) action.getRet();
		} else {
			// Concatenation prints null when there is no main action, else its toString.
			Log.e(logTag, "main action is " + DeviceEngineHolder.getMainAction()
					+ " in CardSlotManager readCard");
			throw new SdkException();
		}
	}

	/**
	 * Stops the search on every slot.
	 */
	public void stopRead() throws SdkException, CallServiceException {
		if ((DeviceEngineHolder.getMainAction() != null)
				&& (DeviceEngineHolder.getMainAction().getStatus() == MainActionStatus.LOGINED)) {
			// Stopping also needs LOGINED, so after the status changes a running read cannot be
			// stopped through here.
			Action action = new StopReadAction(null);
			action.execute(null);
		} else {
			Log.e(logTag, "main action is " + DeviceEngineHolder.getMainAction()
					+ " in CardSlotManager stopRead");
			throw new SdkException();
		}
	}
}

/*
 * Applies a per-slot Bundle to each slot in the map and reports whether every chip and contactless
 * slot accepted it. Entries for ICC1 to ICC3 and RF run ReadIccRfCardAction, whose Boolean result
 * clears mRet on failure. A SWIPE entry runs ReadSwipeBundleAction and its result is ignored;
 * other keys, including RFATR, are skipped.
 */
package com.dorsaza.upos.sdk.action.cardslot;

import android.os.Bundle;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.cardslot.sub.ReadSwipeBundleAction;
import com.dorsaza.upos.sdk.cardslot.CardSlotTypeEnum;
import com.dorsaza.upos.sdk.exception.CallServiceException;

import java.util.Map;

public class ReadMultiSlotAction extends Action {
    private Map mBundles = null;

    public ReadMultiSlotAction(Map bundles) {
        mBundles = bundles;
    }

    @Override
    public void execute(String arg) throws CallServiceException {
        // Starts true, so an empty map or one with only swipe entries reports success; one failing
        // slot makes it false without stopping later entries.
        mRet = true;
        for (Map.Entry<CardSlotTypeEnum, Bundle> entry : ((Map<CardSlotTypeEnum, Bundle>) mBundles).entrySet()) {
            if (entry.getKey() == CardSlotTypeEnum.ICC1 || entry.getKey() == CardSlotTypeEnum.ICC2
                    || entry.getKey() == CardSlotTypeEnum.ICC3 || entry.getKey() == CardSlotTypeEnum.RF) {
                Action readIccRfCardAction = new com.dorsaza.upos.sdk.action.cardslot.sub.ReadIccRfCardAction(entry.getKey(), entry.getValue());
                readIccRfCardAction.execute(null);
                if (!(Boolean) readIccRfCardAction.getRet()) {
                    mRet = false;
                }
            } else if (entry.getKey() == CardSlotTypeEnum.SWIPE) {
                Action readSwipeBundleAction = new ReadSwipeBundleAction(entry.getValue());
                readSwipeBundleAction.execute(null);
            }
        }
    }
}

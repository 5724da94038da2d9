/*
 * Cancels card searches on the device's readers. The constructor copies the requested slot types.
 * execute fetches the shared device engine and calls stopSearch on the matching readers, or, when
 * no slots were given, on the magnetic reader and on every chip reader number it knows. If the
 * engine is unavailable it does nothing. A RemoteException from any reader is logged and rethrown
 * as CallServiceException, and any readers later in the loop are left unstopped.
 */
package com.dorsaza.upos.sdk.action.cardslot;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.DeviceEngineHolder;
import com.dorsaza.upos.sdk.cardslot.CardSlotTypeEnum;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.device.reader.icc.IccCardReader;
import com.dorsaza.upos.uapi.engine.DeviceServiceEngine;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class StopReadAction extends Action {
    private static final String TAG = "StopReadAction";
    /**
     * This is the action's own copy of the slot types; it stays empty when the constructor gets
     * null or an empty set, which selects the stop-all branch.
     */
    Set slotTypes = new HashSet();

    public StopReadAction(Set set) {
        if (set != null && set.size() > 0) {
            // Because of the copy, later changes to the caller's set do not alter which readers
            // this action stops.
            slotTypes.addAll(set);
        }
    }

    @Override
    public void execute(String arg) throws CallServiceException {

        try {
            DeviceServiceEngine dse = DeviceEngineHolder.getInstance().getDeviceServiceEngine();
            if (dse != null) {
                if (slotTypes != null && slotTypes.size() > 0) {
                    Iterator<CardSlotTypeEnum> ite = slotTypes.iterator();
                    while (ite.hasNext()) {
                        CardSlotTypeEnum cardSlotTypeEnum = ite.next();

                        switch (cardSlotTypeEnum) {
                            case ICC1: {
                                // Slot numbers match ReadIccCardAction: ICC1-ICC3 are readers 1-3
                                // and RF and RFATR are reader 7. A reader that is absent is skipped.
                                IccCardReader iccCardReader = dse.getIccCardReader(1);
                                if (iccCardReader != null) {
                                    iccCardReader.stopSearch();
                                }
                            }
                                break;
                            case ICC2: {
                                IccCardReader iccCardReader = dse.getIccCardReader(2);
                                if (iccCardReader != null) {
                                    iccCardReader.stopSearch();
                                }
                            }
                                break;
                            case ICC3: {
                                IccCardReader iccCardReader = dse.getIccCardReader(3);
                                if (iccCardReader != null) {
                                    iccCardReader.stopSearch();
                                }
                            }
                                break;
                            // RFATR shares reader 7 with RF, so asking to stop either one stops
                            // the same contactless search.
                            case RFATR:
                            case RF: {
                                IccCardReader iccCardReader = dse.getIccCardReader(7);
                                if (iccCardReader != null) {
                                    iccCardReader.stopSearch();
                                }
                            }
                                break;
                            case SWIPE: {
                                // Swipe has a single magnetic reader, taken from the engine
                                // without a slot number.
                                dse.getMagCardReader().stopSearch();
                            }
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    // With no slots given, every reader is stopped: the magnetic reader, readers 1
                    // to 3 and 7 as in the per-slot branch, and readers 4 to 6, which the per-slot
                    // branch never reaches. Any reader number with no reader present is skipped.
                    dse.getMagCardReader().stopSearch();
                    IccCardReader iccCardReader1 = dse.getIccCardReader(1);
                    if (iccCardReader1 != null) {
                        iccCardReader1.stopSearch();
                    }
                    IccCardReader iccCardReader2 = dse.getIccCardReader(2);
                    if (iccCardReader2 != null) {
                        iccCardReader2.stopSearch();
                    }
                    IccCardReader iccCardReader3 = dse.getIccCardReader(3);
                    if (iccCardReader3 != null) {
                        iccCardReader3.stopSearch();
                    }
                    IccCardReader iccCardReader4 = dse.getIccCardReader(7);
                    if (iccCardReader4 != null) {
                        iccCardReader4.stopSearch();
                    }
                    // All three readers are fetched before any is stopped, and each is still
                    // checked for null on its own.
                    IccCardReader sam1CardReader = dse.getIccCardReader(4);
                    IccCardReader sam2CardReader = dse.getIccCardReader(5);
                    IccCardReader sam3CardReader = dse.getIccCardReader(6);
                    if (sam1CardReader != null) {
                        sam1CardReader.stopSearch();
                    }
                    if (sam2CardReader != null) {
                        sam2CardReader.stopSearch();
                    }
                    if (sam3CardReader != null) {
                        sam3CardReader.stopSearch();
                    }
                }
            }
        } catch (RemoteException e) {
            // The RemoteException is only logged; the CallServiceException thrown is built without
            // the original exception.
            Log.d(TAG, "stopsearch with remote exception", e);
            throw new CallServiceException();
        }

    }
}

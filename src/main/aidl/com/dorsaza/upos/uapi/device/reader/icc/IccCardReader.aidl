package com.dorsaza.upos.uapi.device.reader.icc;

import com.dorsaza.upos.uapi.device.reader.icc.OnSearchIccCardListener;

/**
 * One IC or RF card reader of the device (1-3 IC slots, 4-6 SAM slots, 7 RF).
 */
interface IccCardReader {
    void searchCard(OnSearchIccCardListener listener, int timeout, in String[] cardTypes);
    void stopSearch();
}

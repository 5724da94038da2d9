package com.dorsaza.upos.uapi.device.reader.mag;

import android.os.Bundle;

/**
 * Result of MagCardReader.searchCard: retCode 0 with the card number and tracks in the bundle
 * ("PAN", "TRACK1".."TRACK3" and their LRC checks "TRACK1_LRC".."TRACK3_LRC"), or a failure.
 */
interface OnSearchMagCardListener {
    void onSearchResult(int retCode, in Bundle magCardInfo);
}
